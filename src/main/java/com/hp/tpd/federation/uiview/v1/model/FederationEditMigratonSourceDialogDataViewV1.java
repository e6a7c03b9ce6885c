package com.hp.tpd.federation.uiview.v1.model;

import java.util.List;

/**
 * The data of the dialog that edits the migration sources of a federation: the federation, its
 * migration sources and the one chosen (none when the dialog names none).
 */
public class FederationEditMigratonSourceDialogDataViewV1 {
  private final String uid;
  private final String name;
  private final StorageArrayViewV1 migrationSource;
  private final List<StorageArrayViewV1> migrationSources;

  public FederationEditMigratonSourceDialogDataViewV1(String uid, String name,
      StorageArrayViewV1 migrationSource, List<StorageArrayViewV1> migrationSources) {
    this.uid = uid;
    this.name = name;
    this.migrationSource = migrationSource;
    this.migrationSources = migrationSources;
  }

  public String getUID() {
    return uid;
  }

  public String getName() {
    return name;
  }

  public StorageArrayViewV1 getMigrationSource() {
    return migrationSource;
  }

  public List<StorageArrayViewV1> getMigrationSources() {
    return migrationSources;
  }
}

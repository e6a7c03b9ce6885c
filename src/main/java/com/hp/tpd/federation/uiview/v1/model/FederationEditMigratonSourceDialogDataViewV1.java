/*
 * Immutable dialog data for editing a federation's migration source, with the federation's uid and
 * name passed to NamedViewV1.
 */
package com.hp.tpd.federation.uiview.v1.model;

import java.util.List;

/** The federation, its migration sources and the one the dialog names (null for none). */
public class FederationEditMigratonSourceDialogDataViewV1 extends NamedViewV1 {
  /**
   * Both references are stored as given; nothing here ties migrationSource to an entry of
   * migrationSources.
   */
  private final StorageArrayViewV1 migrationSource;
  private final List<StorageArrayViewV1> migrationSources;

  public FederationEditMigratonSourceDialogDataViewV1(String uid, String name,
      StorageArrayViewV1 migrationSource, List<StorageArrayViewV1> migrationSources) {
    super(uid, name);
    this.migrationSource = migrationSource;
    this.migrationSources = migrationSources;
  }

  public StorageArrayViewV1 getMigrationSource() {
    return migrationSource;
  }

  public List<StorageArrayViewV1> getMigrationSources() {
    return migrationSources;
  }
}

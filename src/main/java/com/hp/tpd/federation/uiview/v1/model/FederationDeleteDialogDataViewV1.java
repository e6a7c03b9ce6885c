package com.hp.tpd.federation.uiview.v1.model;

import java.util.List;

/** The data of the dialog that deletes a federation. */
public class FederationDeleteDialogDataViewV1 {
  private String uid;
  private String name;
  private List<StorageArrayViewV1> systems;
  private int activeMigrationCount;

  public String getUID() {
    return uid;
  }

  public void setUID(String uid) {
    this.uid = uid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<StorageArrayViewV1> getSystems() {
    return systems;
  }

  public void setSystems(List<StorageArrayViewV1> systems) {
    this.systems = systems;
  }

  public int getActiveMigrationCount() {
    return activeMigrationCount;
  }

  public void setActiveMigrationCount(int activeMigrationCount) {
    this.activeMigrationCount = activeMigrationCount;
  }
}

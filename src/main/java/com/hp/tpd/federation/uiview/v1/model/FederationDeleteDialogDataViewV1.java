package com.hp.tpd.federation.uiview.v1.model;

/** The data of the dialog that deletes a federation. */
public class FederationDeleteDialogDataViewV1 extends FederationEditDialogDataViewV1 {
  private int activeMigrationCount;

  public int getActiveMigrationCount() {
    return activeMigrationCount;
  }

  public void setActiveMigrationCount(int activeMigrationCount) {
    this.activeMigrationCount = activeMigrationCount;
  }
}

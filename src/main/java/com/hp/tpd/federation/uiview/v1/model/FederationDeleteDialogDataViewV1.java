/*
 * Delete-dialog data that adds the number of active migrations to the edit dialog's fields; the
 * count is zero until set.
 */
package com.hp.tpd.federation.uiview.v1.model;

public class FederationDeleteDialogDataViewV1 extends FederationEditDialogDataViewV1 {
  private int activeMigrationCount;

  public int getActiveMigrationCount() {
    return activeMigrationCount;
  }

  public void setActiveMigrationCount(int activeMigrationCount) {
    this.activeMigrationCount = activeMigrationCount;
  }
}

/*
 * Create-dialog data that adds a version number to the edit dialog's fields; the version is zero
 * until set.
 */
package com.hp.tpd.federation.uiview.v1.model;

/** A federation that stands on arrays and can be imported. */
public class FederationCreateDialogDataViewV1 extends FederationEditDialogDataViewV1 {
  private int version;

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }
}

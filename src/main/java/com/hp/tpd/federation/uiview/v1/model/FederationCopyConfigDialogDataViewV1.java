/*
 * Copy-configuration dialog data: the edit dialog's uid, name and systems plus an int of
 * permission bits.
 */
package com.hp.tpd.federation.uiview.v1.model;

/** auths: the bits of what the session may do (FederationViewLogicV1.AUTH_SYNC, AUTH_COPY). */
public class FederationCopyConfigDialogDataViewV1 extends FederationEditDialogDataViewV1 {
  private int auths;

  public int getAuths() {
    return auths;
  }

  public void setAuths(int auths) {
    this.auths = auths;
  }
}

/*
 * Two flags, xpEnabled and msaEnabled, answered to the isxpmsaenable request; both are fixed at
 * construction.
 */
package com.hp.tpd.federation.uiview.v1.wrappers;

public class OIUXPMSADetailsViewWrapperV1 {
  private final boolean xpEnabled;
  private final boolean msaEnabled;

  public OIUXPMSADetailsViewWrapperV1(boolean xpEnabled, boolean msaEnabled) {
    this.xpEnabled = xpEnabled;
    this.msaEnabled = msaEnabled;
  }

  public boolean isXpEnabled() {
    return xpEnabled;
  }

  public boolean isMsaEnabled() {
    return msaEnabled;
  }
}

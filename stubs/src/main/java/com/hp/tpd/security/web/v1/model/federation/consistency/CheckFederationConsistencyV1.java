// Stand-in for the host console's request of a federation consistency check.
package com.hp.tpd.security.web.v1.model.federation.consistency;

public class CheckFederationConsistencyV1 {
  /** Bits of TPDFederationManager.CHECK_*; null checks all. */
  public Integer checkTypes;
}

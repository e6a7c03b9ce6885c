// Stand-in for the host console's result of a federation consistency check.
package com.hp.tpd.security.web.v1.model.federation.consistency;

import java.util.List;

public class CheckFederationConsistencyResultV1 {
  public boolean consistent;
  public List<String> inconsistencies;

  public CheckFederationConsistencyResultV1(List<String> inconsistencies) {
    this.consistent = inconsistencies.isEmpty();
    this.inconsistencies = inconsistencies;
  }
}

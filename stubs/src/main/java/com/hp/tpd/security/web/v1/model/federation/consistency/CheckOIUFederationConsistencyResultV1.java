// Stand-in for the host console's result of a consistency check of an external source.
package com.hp.tpd.security.web.v1.model.federation.consistency;

import java.util.List;

public class CheckOIUFederationConsistencyResultV1 extends CheckFederationConsistencyResultV1 {
  public String sourceSystemWWN;
  public String arrayType;

  public CheckOIUFederationConsistencyResultV1(List<String> inconsistencies, String sourceSystemWWN,
      String arrayType) {
    super(inconsistencies);
    this.sourceSystemWWN = sourceSystemWWN;
    this.arrayType = arrayType;
  }
}

// Stand-in for the storage-array API's federation manager, working on the in-memory inventory.
package com.tpd.inform.api;

import com.tpd.inform.data.array.TPDStorageArray;

class TPDFederationManager implements TPDFederationManagerIfc {
  private final TPDApi api;

  TPDFederationManager(TPDApi api) {
    this.api = api;
  }

  /** A licence check: no licence can be had here, so it always refuses. */
  @Override
  public boolean hasFederationLicense(TPDStorageArray array) {
    return false;
  }
}

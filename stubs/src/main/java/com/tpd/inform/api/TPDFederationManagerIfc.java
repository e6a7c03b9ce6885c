// Stand-in for the storage-array API's federation manager.
package com.tpd.inform.api;

import com.tpd.inform.data.array.TPDStorageArray;

public interface TPDFederationManagerIfc {
  /** The licence check of federation. */
  boolean hasFederationLicense(TPDStorageArray array);
}

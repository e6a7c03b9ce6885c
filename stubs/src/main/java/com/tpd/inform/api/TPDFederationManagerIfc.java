// Stand-in for the storage-array API's federation manager interface.
package com.tpd.inform.api;

import com.tpd.inform.data.array.TPDStorageArray;

public interface TPDFederationManagerIfc {
  boolean hasFederationLicense(TPDStorageArray array);
}

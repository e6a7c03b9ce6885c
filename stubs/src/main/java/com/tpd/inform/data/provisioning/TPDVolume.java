// Stand-in for the storage-array API's virtual volume.
package com.tpd.inform.data.provisioning;

public class TPDVolume {
  public String uid;
  public String name;
  public String wwn;
  public long sizeMiB;
  /** a TPDTpType name */
  public String provisioningType;
}

// Stand-in for the storage-array API's common provisioning group.
package com.tpd.inform.data.provisioning;

public class TPDCpg {
  public String uid;
  public String name;
  public String raidType;
  public long totalMiB;
  public long usedMiB;
}

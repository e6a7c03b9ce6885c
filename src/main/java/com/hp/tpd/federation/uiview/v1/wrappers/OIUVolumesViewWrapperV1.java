package com.hp.tpd.federation.uiview.v1.wrappers;

/** A volume of a migration source. */
public class OIUVolumesViewWrapperV1 {
  private final String uid;
  private final String name;
  private final String wwn;
  private final long sizeMiB;
  private final String provisioningType;

  public OIUVolumesViewWrapperV1(String uid, String name, String wwn, long sizeMiB,
      String provisioningType) {
    this.uid = uid;
    this.name = name;
    this.wwn = wwn;
    this.sizeMiB = sizeMiB;
    this.provisioningType = provisioningType;
  }

  public String getUID() {
    return uid;
  }

  public String getName() {
    return name;
  }

  public String getWwn() {
    return wwn;
  }

  public long getSizeMiB() {
    return sizeMiB;
  }

  public String getProvisioningType() {
    return provisioningType;
  }
}

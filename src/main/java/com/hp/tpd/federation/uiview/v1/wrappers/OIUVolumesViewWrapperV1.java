/*
 * A volume of a migration source: UID, name, WWN, size in MiB and provisioning type.
 * MigrateSourceItemDetailsViewV1 sums getSizeMiB over its volumes.
 */
package com.hp.tpd.federation.uiview.v1.wrappers;

import com.hp.tpd.federation.uiview.v1.model.NamedViewV1;

public class OIUVolumesViewWrapperV1 extends NamedViewV1 {
  private final String wwn;
  /**
   * In MiB, so a 100 GiB volume is 102400.
   */
  private final long sizeMiB;
  private final String provisioningType;

  public OIUVolumesViewWrapperV1(String uid, String name, String wwn, long sizeMiB,
      String provisioningType) {
    super(uid, name);
    this.wwn = wwn;
    this.sizeMiB = sizeMiB;
    this.provisioningType = provisioningType;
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

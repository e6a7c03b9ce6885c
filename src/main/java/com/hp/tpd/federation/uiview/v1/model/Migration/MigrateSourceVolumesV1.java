package com.hp.tpd.federation.uiview.v1.model.Migration;

import java.util.List;

/** The volumes of a migration source that a destination dialog sizes. */
public class MigrateSourceVolumesV1 {
  private List<String> volumeUIDs;
  private String rcUsrCpgUID;
  private String rcCopyCpgUID;
  private String rcGroupComboUID;
  private Boolean rcGroupPrimary;

  public List<String> getVolumeUIDs() {
    return volumeUIDs;
  }

  public void setVolumeUIDs(List<String> volumeUIDs) {
    this.volumeUIDs = volumeUIDs;
  }

  public String getRcUsrCpgUID() {
    return rcUsrCpgUID;
  }

  public void setRcUsrCpgUID(String rcUsrCpgUID) {
    this.rcUsrCpgUID = rcUsrCpgUID;
  }

  public String getRcCopyCpgUID() {
    return rcCopyCpgUID;
  }

  public void setRcCopyCpgUID(String rcCopyCpgUID) {
    this.rcCopyCpgUID = rcCopyCpgUID;
  }

  public String getRcGroupComboUID() {
    return rcGroupComboUID;
  }

  public void setRcGroupComboUID(String rcGroupComboUID) {
    this.rcGroupComboUID = rcGroupComboUID;
  }

  public Boolean isRcGroupPrimary() {
    return rcGroupPrimary;
  }

  public void setRcGroupPrimary(Boolean rcGroupPrimary) {
    this.rcGroupPrimary = rcGroupPrimary;
  }
}

/*
 * A request body naming the volumes to migrate and, optionally, a remote-copy group with its role
 * and the CPGs for its user and copy space. Jackson fills the private fields through
 * @JsonProperty. Keys that are absent stay null, which is why the role is a Boolean rather than a
 * boolean.
 */
package com.hp.tpd.federation.uiview.v1.model.Migration;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MigrateSourceVolumesV1 {
  @JsonProperty
  private List<String> volumeUIDs;
  @JsonProperty
  private String rcUsrCpgUID;
  @JsonProperty
  private String rcCopyCpgUID;
  @JsonProperty
  private String rcGroupComboUID;
  @JsonProperty
  private Boolean rcGroupPrimary;

  public List<String> getVolumeUIDs() {
    return volumeUIDs;
  }

  public String getRcUsrCpgUID() {
    return rcUsrCpgUID;
  }

  public String getRcCopyCpgUID() {
    return rcCopyCpgUID;
  }

  public String getRcGroupComboUID() {
    return rcGroupComboUID;
  }

  public Boolean isRcGroupPrimary() {
    return rcGroupPrimary;
  }
}

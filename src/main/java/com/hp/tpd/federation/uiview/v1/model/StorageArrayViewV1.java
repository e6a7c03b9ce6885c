package com.hp.tpd.federation.uiview.v1.model;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

/**
 * A storage system as the federation dialogs list it.
 */
public class StorageArrayViewV1 extends BaseHypermedia {
  private String uid;
  private String name;
  private String model;
  private String osVersion;
  private String arrayType;

  public String getUID() {
    return uid;
  }

  public void setUID(String uid) {
    this.uid = uid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getModel() {
    return model;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public String getArrayType() {
    return arrayType;
  }

  public void setArrayType(String arrayType) {
    this.arrayType = arrayType;
  }
}

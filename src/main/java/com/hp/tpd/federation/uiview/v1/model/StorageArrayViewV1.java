/*
 * An immutable view of a storage array, built in one constructor call from its UID, name, model,
 * OS version and array type. It extends BaseHypermedia, the same base as the peer-motion views.
 */
package com.hp.tpd.federation.uiview.v1.model;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

public class StorageArrayViewV1 extends BaseHypermedia {
  private final String uid;
  private final String name;
  private final String model;
  private final String osVersion;
  private final String arrayType;

  public StorageArrayViewV1(String uid, String name, String model, String osVersion,
      String arrayType) {
    this.uid = uid;
    this.name = name;
    this.model = model;
    this.osVersion = osVersion;
    this.arrayType = arrayType;
  }

  public String getUID() {
    return uid;
  }

  public String getName() {
    return name;
  }

  public String getModel() {
    return model;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public String getArrayType() {
    return arrayType;
  }
}

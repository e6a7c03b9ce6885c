package com.hp.tpd.federation.web.v1.model;

/** A storage system: its WWN, name and model. */
public class SystemInfoV1 {
  private String uid;
  private String name;
  private String model;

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
}

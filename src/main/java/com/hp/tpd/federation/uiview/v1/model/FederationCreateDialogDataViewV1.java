package com.hp.tpd.federation.uiview.v1.model;

import java.util.List;

/** A federation that stands on arrays and can be imported. */
public class FederationCreateDialogDataViewV1 {
  private String uid;
  private String name;
  private int version;
  private List<StorageArrayViewV1> systems;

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

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public List<StorageArrayViewV1> getSystems() {
    return systems;
  }

  public void setSystems(List<StorageArrayViewV1> systems) {
    this.systems = systems;
  }
}

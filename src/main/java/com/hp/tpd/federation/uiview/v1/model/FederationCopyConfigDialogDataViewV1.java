package com.hp.tpd.federation.uiview.v1.model;

import java.util.List;

/** The data of the dialogs that sync a federation or copy a configuration to it; auths holds the AUTH_ bits the session may do. */
public class FederationCopyConfigDialogDataViewV1 {
  private String uid;
  private String name;
  private List<StorageArrayViewV1> systems;
  private int auths;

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

  public List<StorageArrayViewV1> getSystems() {
    return systems;
  }

  public void setSystems(List<StorageArrayViewV1> systems) {
    this.systems = systems;
  }

  public int getAuths() {
    return auths;
  }

  public void setAuths(int auths) {
    this.auths = auths;
  }
}

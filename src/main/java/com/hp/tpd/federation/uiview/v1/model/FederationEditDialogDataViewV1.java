/*
 * Mutable base for the federation dialog views: a uid, a name and the member systems, each null
 * until its setter runs.
 */
package com.hp.tpd.federation.uiview.v1.model;

import java.util.List;

public class FederationEditDialogDataViewV1 {
  private String uid;
  private String name;
  /**
   * The setter stores the caller's list itself, so the caller and this view share one list.
   */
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

  public List<StorageArrayViewV1> getSystems() {
    return systems;
  }

  public void setSystems(List<StorageArrayViewV1> systems) {
    this.systems = systems;
  }
}

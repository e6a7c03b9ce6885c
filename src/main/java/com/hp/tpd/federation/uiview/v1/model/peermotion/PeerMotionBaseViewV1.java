package com.hp.tpd.federation.uiview.v1.model.peermotion;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

/** A peer motion (a migration between two systems of a federation) as the views show it. */
public class PeerMotionBaseViewV1 extends BaseHypermedia {
  private String uid;
  private String sourceSystem;
  private String destinationSystem;
  private String destinationSystemUID;
  private String federationCluster;
  private String migrationType;
  private String resourceType;
  private String migrationState;
  private boolean operationAuthorized;

  public String getUID() {
    return uid;
  }

  public void setUID(String uid) {
    this.uid = uid;
  }

  public String getSourceSystem() {
    return sourceSystem;
  }

  public void setSourceSystem(String sourceSystem) {
    this.sourceSystem = sourceSystem;
  }

  public String getDestinationSystem() {
    return destinationSystem;
  }

  public void setDestinationSystem(String destinationSystem) {
    this.destinationSystem = destinationSystem;
  }

  public String getDestinationSystemUID() {
    return destinationSystemUID;
  }

  public void setDestinationSystemUID(String destinationSystemUID) {
    this.destinationSystemUID = destinationSystemUID;
  }

  public String getFederationCluster() {
    return federationCluster;
  }

  public void setFederationCluster(String federationCluster) {
    this.federationCluster = federationCluster;
  }

  public String getMigrationType() {
    return migrationType;
  }

  public void setMigrationType(String migrationType) {
    this.migrationType = migrationType;
  }

  public String getResourceType() {
    return resourceType;
  }

  public void setResourceType(String resourceType) {
    this.resourceType = resourceType;
  }

  public String getMigrationState() {
    return migrationState;
  }

  public void setMigrationState(String migrationState) {
    this.migrationState = migrationState;
  }

  public boolean isOperationAuthorized() {
    return operationAuthorized;
  }

  public void setOperationAuthorized(boolean operationAuthorized) {
    this.operationAuthorized = operationAuthorized;
  }
}

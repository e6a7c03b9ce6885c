/*
 * Common state of the peer-motion views: what a migration is and whether the session may act on
 * it. What it is covers its UID, source and destination systems, federation cluster, migration
 * type, resource type and state. The fields are not final and there is no constructor for them.
 * Subclasses are built with their own data, then describe fills all the shared fields in one call
 * and setOperationAuthorized sets the permission. Until describe runs, every string getter returns
 * null.
 */
package com.hp.tpd.federation.uiview.v1.model.peermotion;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

public class PeerMotionBaseViewV1 extends BaseHypermedia {
  private String uid;
  private String sourceSystem;
  private String destinationSystem;
  private String destinationSystemUID;
  private String federationCluster;
  private String migrationType;
  private String resourceType;
  private String migrationState;
  /**
   * False until setOperationAuthorized(true) is called, so a view that is never authorized reports
   * no permission.
   */
  private boolean operationAuthorized;

  /** What the views show of the peer motion. */
  public void describe(String uid, String sourceSystem, String destinationSystem,
      String destinationSystemUID, String federationCluster, String migrationType,
      String resourceType, String migrationState) {
    this.uid = uid;
    this.sourceSystem = sourceSystem;
    this.destinationSystem = destinationSystem;
    this.destinationSystemUID = destinationSystemUID;
    this.federationCluster = federationCluster;
    this.migrationType = migrationType;
    this.resourceType = resourceType;
    this.migrationState = migrationState;
  }

  public String getUID() {
    return uid;
  }

  public String getSourceSystem() {
    return sourceSystem;
  }

  public String getDestinationSystem() {
    return destinationSystem;
  }

  public String getDestinationSystemUID() {
    return destinationSystemUID;
  }

  public String getFederationCluster() {
    return federationCluster;
  }

  public String getMigrationType() {
    return migrationType;
  }

  public String getResourceType() {
    return resourceType;
  }

  public String getMigrationState() {
    return migrationState;
  }

  public boolean isOperationAuthorized() {
    return operationAuthorized;
  }

  public void setOperationAuthorized(boolean operationAuthorized) {
    this.operationAuthorized = operationAuthorized;
  }
}

// Stand-in for the storage-array API's migration (peer motion) between two arrays.
package com.tpd.inform.data.federation;

import java.util.ArrayList;
import java.util.List;

public class TPDMigration {
  public String uid;
  public String federationUuid;
  public String sourceUID;
  public String destinationUID;
  /** OFFLINE, ONLINE or MDM */
  public String migrationType;
  /** VIRTUALVOLUMES, VVSETS, HOSTS, HOSTSETS, RCGROUPS */
  public String resourceType;
  public TPDMigrationState state = TPDMigrationState.PREPARING;
  /** false for a migration that stands on the arrays and has not been scanned yet */
  public boolean scanned = true;
  public List<TPDMigrationVolume> volumes = new ArrayList<>();
  public List<String> volumeSets = new ArrayList<>();
  /** UID of the server that manages it (took it over or started it) */
  public String serverUID;
}

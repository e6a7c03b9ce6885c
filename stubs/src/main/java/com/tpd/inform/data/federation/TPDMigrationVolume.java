// Stand-in for the storage-array API's volume of a migration.
package com.tpd.inform.data.federation;

public class TPDMigrationVolume {
  public String name;
  public TPDMigrationVolumeState state = TPDMigrationVolumeState.PENDING;
  public String priority = "MEDIUM";
}

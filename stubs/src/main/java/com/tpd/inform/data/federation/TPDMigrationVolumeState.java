// Stand-in for the storage-array API's states of a migrating volume.
package com.tpd.inform.data.federation;

public enum TPDMigrationVolumeState {
  PENDING, IMPORTING, COMPLETED, FAILED, ABORTED
}

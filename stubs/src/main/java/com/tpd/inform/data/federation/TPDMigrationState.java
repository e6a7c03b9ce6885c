// Stand-in for the storage-array API's states of a migration.
package com.tpd.inform.data.federation;

public enum TPDMigrationState {
  PREPARING, IN_PROGRESS, PAUSED, FAILED, ABORTED, COMPLETED
}

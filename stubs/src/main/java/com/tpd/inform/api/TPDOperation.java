// Stand-in for the storage-array API's operations that a session may be allowed to do.
package com.tpd.inform.api;

public enum TPDOperation {
  FED_CREATE, FED_EDIT, FED_DELETE,
  MIGRATION_CREATE,
  /** sync the configuration of a federation's members; copy a configuration to them */
  FED_SYNC, FED_COPY
}

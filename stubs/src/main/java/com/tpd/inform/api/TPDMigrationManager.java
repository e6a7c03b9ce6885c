// Stand-in for the storage-array API's migration (peer motion) manager, working on the in-memory
// inventory.
package com.tpd.inform.api;

import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.federation.TPDMigration;

public class TPDMigrationManager {
  private final TPDApi api;

  TPDMigrationManager(TPDApi api) {
    this.api = api;
  }

  public TPDMigration getMigration(String uid) throws TPDException {
    synchronized (api) {
      for (TPDMigration migration : api.migrations) {
        if (migration.uid.equals(uid)) {
          return migration;
        }
      }
    }
    throw new TPDException("Migration " + uid + " not found", 404);
  }
}

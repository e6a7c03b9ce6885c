// Stand-in for the storage-array API's migration (peer motion) manager, working on the in-memory
// inventory.
package com.tpd.inform.api;

import static com.tpd.inform.data.federation.TPDMigrationState.*;

import com.tpd.inform.api.internal.util.TPDMigrationUtil;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.federation.TPDMigration;
import com.tpd.inform.data.federation.TPDMigrationState;
import com.tpd.inform.data.federation.TPDMigrationVolume;
import com.tpd.inform.data.federation.TPDMigrationVolumeState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

  // The actions on a migration; one its state does not allow answers 409.

  public void resumeMigration(String uid) throws TPDException {
    move(inState(uid, "resume", PREPARING, PAUSED), IN_PROGRESS, TPDMigrationVolumeState.IMPORTING,
        TPDMigrationVolumeState.PENDING);
  }

  public void retryMigration(String uid) throws TPDException {
    move(inState(uid, "retry", FAILED), IN_PROGRESS, TPDMigrationVolumeState.IMPORTING,
        TPDMigrationVolumeState.FAILED);
  }

  public void abortMigration(String uid) throws TPDException {
    move(inState(uid, "abort", PREPARING, IN_PROGRESS, PAUSED, FAILED), ABORTED,
        TPDMigrationVolumeState.ABORTED, TPDMigrationVolumeState.PENDING,
        TPDMigrationVolumeState.IMPORTING, TPDMigrationVolumeState.FAILED);
  }

  /** Removes a migration that is not running or paused. */
  public void deleteMigration(String uid) throws TPDException {
    synchronized (api) {
      api.migrations.remove(inState(uid, "delete", PREPARING, FAILED, ABORTED, COMPLETED));
    }
  }

  /** Makes this server the one that manages the migration. */
  public void takeoverMigration(String uid) throws TPDException {
    TPDMigration migration = getMigration(uid);
    String server = TPDMigrationUtil.getInstance().getServerUID();
    if (String.valueOf(server).equals(migration.serverUID)) {
      throw new TPDException("Migration " + uid + " is already managed by this server", 409);
    }
    migration.serverUID = server;
  }

  /** Sets the priority (HIGH, MEDIUM or LOW) of the named volumes of an unfinished migration. */
  public void changeVolumePriority(String uid, List<String> names, String priority)
      throws TPDException {
    TPDMigration migration = inState(uid, "change the priority of", PREPARING, IN_PROGRESS,
        PAUSED, FAILED);
    if (!Arrays.asList("HIGH", "MEDIUM", "LOW").contains(priority)) {
      throw new TPDException("Invalid priority " + priority);
    }
    List<TPDMigrationVolume> volumes = new ArrayList<>();
    for (String name : names) {
      volumes.add(migration.volumes.stream().filter(v -> v.name.equals(name)).findFirst()
          .orElseThrow(() -> new TPDException("Volume " + name + " not in migration " + uid, 404)));
    }
    volumes.forEach(v -> v.priority = priority);
  }

  private TPDMigration inState(String uid, String action, TPDMigrationState... allowed)
      throws TPDException {
    TPDMigration migration = getMigration(uid);
    if (!Arrays.asList(allowed).contains(migration.state)) {
      throw new TPDException(
          "Cannot " + action + " migration " + uid + " in state " + migration.state, 409);
    }
    return migration;
  }

  private static void move(TPDMigration migration, TPDMigrationState state,
      TPDMigrationVolumeState to, TPDMigrationVolumeState... from) {
    migration.state = state;
    for (TPDMigrationVolume volume : migration.volumes) {
      if (Arrays.asList(from).contains(volume.state)) {
        volume.state = to;
      }
    }
  }
}

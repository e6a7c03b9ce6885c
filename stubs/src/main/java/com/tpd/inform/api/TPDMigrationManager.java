// Stand-in for the storage-array API's migration (peer motion) manager.
package com.tpd.inform.api;

import static com.tpd.inform.data.federation.TPDMigrationState.*;

import com.tpd.inform.api.internal.util.TPDMigrationUtil;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.federation.TPDFederation;
import com.tpd.inform.data.federation.TPDMigration;
import com.tpd.inform.data.federation.TPDMigrationState;
import com.tpd.inform.data.federation.TPDMigrationVolume;
import com.tpd.inform.data.federation.TPDMigrationVolumeState;
import com.tpd.inform.data.provisioning.TPDSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class TPDMigrationManager {
  private final TPDApi api;

  TPDMigrationManager(TPDApi api) {
    this.api = api;
  }

  /**
   * What stands in the way of migrating the named items of a resource type (VIRTUALVOLUMES,
   * VVSETS, HOSTS, HOSTSETS, RCGROUPS) from a source to a member of the federation or, with
   * none, of a managed one that has both; empty when nothing does.
   */
  public List<String> validateMigration(TPDFederation federation, String sourceUID,
      String destinationUID, String migrationType, String resourceType, List<String> items) {
    synchronized (api) {
      return check(federation, sourceUID, destinationUID, migrationType, resourceType, items,
          new LinkedHashSet<>());
    }
  }

  public TPDMigration createMigration(TPDFederation federation, String sourceUID,
      String destinationUID, String migrationType, String resourceType, List<String> items)
      throws TPDException {
    Set<String> volumes = new LinkedHashSet<>();
    List<String> problems = check(federation, sourceUID, destinationUID, migrationType,
        resourceType, items, volumes);
    if (!problems.isEmpty()) {
      throw new TPDException(String.join("; ", problems));
    }
    TPDMigration migration = new TPDMigration();
    migration.uid = UUID.randomUUID().toString();
    migration.federationUuid = federation.uuid;
    migration.sourceUID = api.getFederationManager().getAnyArray(sourceUID).uid;
    migration.destinationUID = TPDApi.getStorageArrayByUID(destinationUID).uid;
    migration.migrationType = migrationType;
    migration.resourceType = resourceType;
    migration.state = TPDMigrationState.values()[0];
    migration.serverUID = TPDMigrationUtil.getInstance().getServerUID();
    for (String name : volumes) {
      TPDMigrationVolume volume = new TPDMigrationVolume();
      volume.name = name;
      migration.volumes.add(volume);
    }
    if ("VVSETS".equals(resourceType)) {
      migration.volumeSets.addAll(items);
    }
    api.migrations.add(migration);
    return migration;
  }

  public void scanMigrations() {
    synchronized (api) {
      api.migrations.forEach(m -> m.scanned = true);
    }
  }

  private List<String> check(TPDFederation federation, String sourceUID, String destinationUID,
      String migrationType, String resourceType, List<String> items, Set<String> volumes) {
    TPDStorageArray source;
    TPDStorageArray destination;
    try {
      source = api.getFederationManager().getAnyArray(sourceUID);
      destination = TPDApi.getStorageArrayByUID(destinationUID);
    } catch (TPDException e) {
      return Collections.singletonList(e.getMessage());
    }
    List<String> problems = new ArrayList<>();
    if (api.federations.stream().noneMatch(f -> (federation == null ? f.managed : f == federation)
        && source != destination && f.memberUIDs.contains(destination.uid)
        && (f.memberUIDs.contains(source.uid) || f.migrationSourceUIDs.contains(source.uid)))) {
      problems.add("No federation lets " + source.name + " migrate to " + destination.name);
    }
    if (!Arrays.asList("OFFLINE", "ONLINE", "MDM").contains(migrationType)) {
      problems.add("Unknown migration type " + migrationType);
    }
    for (String item : items == null ? Collections.<String>emptyList() : items) {
      List<String> found = volumesOf(source, resourceType, item);
      if (found == null) {
        problems.add(resourceType + " " + item + " not found on " + source.name);
      } else {
        volumes.addAll(found);
      }
    }
    if (volumes.isEmpty() && problems.isEmpty()) {
      problems.add("Nothing to migrate");
    }
    for (String name : volumes) {
      if (destination.volumes.stream().anyMatch(v -> v.name.equals(name))) {
        problems.add("Volume " + name + " exists on " + destination.name);
      }
      if (api.migrations.stream().anyMatch(m -> source.uid.equals(m.sourceUID)
          && m.state != TPDMigrationState.ABORTED && m.state != TPDMigrationState.COMPLETED
          && m.volumes.stream().anyMatch(v -> v.name.equals(name)))) {
        problems.add("Volume " + name + " is migrating already");
      }
    }
    return problems;
  }

  /** The names of the volumes of an item on the array, null if it has no such item. */
  private static List<String> volumesOf(TPDStorageArray array, String resourceType, String item) {
    switch (String.valueOf(resourceType)) {
      case "VIRTUALVOLUMES":
        return array.volumes.stream().anyMatch(v -> v.name.equals(item))
            ? Collections.singletonList(item) : null;
      case "VVSETS":
        return members(array.volumeSets, item);
      case "HOSTS":
        return array.hosts.stream().filter(h -> h.name.equals(item)).findFirst()
            .map(h -> h.volumes).orElse(null);
      case "HOSTSETS":
        List<String> hosts = members(array.hostSets, item);
        return hosts == null ? null : array.hosts.stream().filter(h -> hosts.contains(h.name))
            .flatMap(h -> h.volumes.stream()).collect(Collectors.toList());
      case "RCGROUPS":
        return members(array.rcGroups, item);
      default:
        return null;
    }
  }

  private static List<String> members(List<? extends TPDSet> sets, String name) {
    return sets.stream().filter(s -> s.name.equals(name)).findFirst().map(s -> s.members)
        .orElse(null);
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
  private static final Map<String, List<TPDMigrationState>> ALLOWED = new HashMap<>();

  static {
    ALLOWED.put("resume", Arrays.asList(PREPARING, PAUSED));
    ALLOWED.put("retry", Arrays.asList(FAILED));
    ALLOWED.put("abort", Arrays.asList(PREPARING, IN_PROGRESS, PAUSED, FAILED));
    ALLOWED.put("delete", Arrays.asList(PREPARING, FAILED, ABORTED, COMPLETED));
    ALLOWED.put("change the priority of", Arrays.asList(PREPARING, IN_PROGRESS, PAUSED, FAILED));
    ALLOWED.put("takeover", Arrays.asList(TPDMigrationState.values()));
  }

  public void resumeMigration(String uid) throws TPDException {
    move(inState(uid, "resume"), IN_PROGRESS, TPDMigrationVolumeState.IMPORTING,
        TPDMigrationVolumeState.PENDING);
  }

  public void retryMigration(String uid) throws TPDException {
    move(inState(uid, "retry"), IN_PROGRESS, TPDMigrationVolumeState.IMPORTING,
        TPDMigrationVolumeState.FAILED);
  }

  public void abortMigration(String uid) throws TPDException {
    move(inState(uid, "abort"), ABORTED,
        TPDMigrationVolumeState.ABORTED, TPDMigrationVolumeState.PENDING,
        TPDMigrationVolumeState.IMPORTING, TPDMigrationVolumeState.FAILED);
  }

  public void deleteMigration(String uid) throws TPDException {
    synchronized (api) {
      api.migrations.remove(inState(uid, "delete"));
    }
  }

  /** Makes this server the one that manages the migration. */
  public void takeoverMigration(String uid) throws TPDException {
    inState(uid, "takeover").serverUID = TPDMigrationUtil.getInstance().getServerUID();
  }

  /** Sets the priority (HIGH, MEDIUM or LOW) of the named volumes of an unfinished migration. */
  public void changeVolumePriority(String uid, List<String> names, String priority)
      throws TPDException {
    TPDMigration migration = inState(uid, "change the priority of");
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

  public boolean allows(TPDMigration migration, String action) {
    return ALLOWED.get(action).contains(migration.state);
  }

  /** The migration, once the action may be done on it; 409 if not. */
  public TPDMigration inState(String uid, String action) throws TPDException {
    TPDMigration migration = getMigration(uid);
    if ("takeover".equals(action)
        && String.valueOf(TPDMigrationUtil.getInstance().getServerUID()).equals(migration.serverUID)) {
      throw new TPDException("Migration " + uid + " is already managed by this server", 409);
    }
    if (!allows(migration, action)) {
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

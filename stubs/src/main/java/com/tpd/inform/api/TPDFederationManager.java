// Stand-in for the storage-array API's federation manager, working on the in-memory inventory.
package com.tpd.inform.api;

import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.federation.TPDFederation;
import com.tpd.inform.data.provisioning.TPDHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

public class TPDFederationManager implements TPDFederationManagerIfc {
  /** Bits of the consistency checks. */
  public static final int CHECK_HOSTS = 1, CHECK_HOST_SETS = 2, CHECK_VOLUMES = 4;
  private static final int LATEST_VERSION = 2;

  private final TPDApi api;

  TPDFederationManager(TPDApi api) {
    this.api = api;
  }

  /** A licence check: no licence can be had here, so it always refuses. */
  public boolean hasFederationLicense(TPDStorageArray array) {
    return false;
  }

  public TPDStorageArray getAnyArray(String uid) throws TPDException {
    try {
      return TPDApi.getStorageArrayByUID(uid);
    } catch (TPDException e) {
      return TPDApi.getExternalArrayByUID(uid);
    }
  }

  private Optional<TPDFederation> find(String uuid) {
    synchronized (api) {
      return api.federations.stream().filter(f -> f.uuid.equals(uuid)).findFirst();
    }
  }

  public TPDFederation getFederation(String uuid) throws TPDException {
    return find(uuid).orElseThrow(() -> new TPDException("Federation " + uuid + " not found", 404));
  }

  /** Creates the federation, or manages it here with the name and members that are not null. */
  public TPDFederation saveFederation(String uuid, String name, List<String> memberUIDs)
      throws TPDException {
    TPDFederation federation = find(uuid).orElse(null);
    if (federation == null && (name == null || memberUIDs == null)
        || name != null && name.trim().isEmpty() || memberUIDs != null && memberUIDs.isEmpty()) {
      throw new TPDException("A federation needs a name and members");
    }
    List<String> members = new ArrayList<>();
    for (String uid : memberUIDs == null ? federation.memberUIDs : memberUIDs) {
      members.add(TPDApi.getStorageArrayByUID(uid).uid);
    }
    for (TPDFederation other : api.federations) {
      if (other != federation && other.name.equalsIgnoreCase(name)) {
        throw new TPDException("A federation named " + name + " exists already", 409);
      }
      if (other != federation && !Collections.disjoint(other.memberUIDs, members)) {
        throw new TPDException("An array belongs to federation " + other.name + " already", 409);
      }
    }
    if (federation == null) {
      federation = new TPDFederation();
      federation.uuid = uuid;
      api.federations.add(federation);
    }
    federation.managed = true;
    federation.name = name == null ? federation.name : name;
    federation.memberUIDs = members;
    federation.migrationSourceUIDs.removeAll(members);
    return federation;
  }

  public TPDFederation deleteFederation(String uuid) throws TPDException {
    TPDFederation federation = getFederation(uuid);
    api.federations.remove(federation);
    return federation;
  }

  public TPDStorageArray setMigrationSource(String uuid, String sourceUID, boolean add)
      throws TPDException {
    TPDFederation federation = getFederation(uuid);
    TPDStorageArray source = getAnyArray(sourceUID);
    if (add && federation.memberUIDs.contains(source.uid)) {
      throw new TPDException(source.name + " is a member of " + federation.name);
    }
    if (!federation.migrationSourceUIDs.remove(source.uid) && !add) {
      throw new TPDException(source.name + " is no migration source of " + federation.name, 404);
    }
    if (add) {
      federation.migrationSourceUIDs.add(source.uid);
    }
    return source;
  }

  public int upgradeFederation(String uuid) throws TPDException {
    TPDFederation federation = getFederation(uuid);
    if (federation.version >= LATEST_VERSION) {
      throw new TPDException(federation.name + " has the latest version already", 409);
    }
    return federation.version = LATEST_VERSION;
  }

  /** Hosts and host sets missing or differing among the members. */
  public List<String> checkConsistency(String uuid, int checkTypes) throws TPDException {
    Map<String, TPDStorageArray> members = new TreeMap<>();
    for (String uid : getFederation(uuid).memberUIDs) {
      TPDStorageArray member = TPDApi.getStorageArrayByUID(uid);
      members.put(member.name, member);
    }
    List<String> found = new ArrayList<>();
    if ((checkTypes & CHECK_HOSTS) != 0) {
      compare("Host", members, a -> a.hosts.stream().collect(Collectors.toMap(h -> h.name,
          h -> h.persona + new TreeSet<>(h.wwns))), found);
    }
    if ((checkTypes & CHECK_HOST_SETS) != 0) {
      compare("Host set", members, a -> a.hostSets.stream().collect(Collectors.toMap(s -> s.name,
          s -> new TreeSet<>(s.members).toString())), found);
    }
    return found;
  }

  /** Each name that must be alike on every member: where it is missing, or that it differs. */
  private static void compare(String what, Map<String, TPDStorageArray> members,
      Function<TPDStorageArray, Map<String, String>> of, List<String> found) {
    Map<String, Map<String, String>> byMember = new TreeMap<>();
    members.forEach((name, array) -> byMember.put(name, of.apply(array)));
    new TreeSet<>(byMember.values().stream().flatMap(m -> m.keySet().stream())
        .collect(Collectors.toSet())).forEach(name -> {
          List<String> missing = byMember.keySet().stream()
              .filter(a -> !byMember.get(a).containsKey(name)).collect(Collectors.toList());
          if (!missing.isEmpty()) {
            found.add(what + " " + name + " is missing on " + String.join(", ", missing));
          } else if (byMember.values().stream().map(m -> m.get(name)).distinct().count() > 1) {
            found.add(what + " " + name + " differs between the members");
          }
        });
  }

  /** Volumes and hosts of an external source, all or those named, that clash with a member's. */
  public List<String> checkOIUConsistency(String uuid, String sourceUID, String arrayType,
      List<String> volumes, List<String> hosts, int checkTypes) throws TPDException {
    TPDFederation federation = getFederation(uuid);
    TPDStorageArray source = TPDApi.getExternalArrayByUID(sourceUID);
    if (!source.arrayType.equalsIgnoreCase(arrayType)
        || !federation.migrationSourceUIDs.contains(source.uid)) {
      throw new TPDException(
          source.name + " is no " + arrayType + " migration source of " + federation.name);
    }
    List<String> found = new ArrayList<>();
    for (String uid : federation.memberUIDs) {
      TPDStorageArray member = TPDApi.getStorageArrayByUID(uid);
      source.volumes.stream().filter(v -> (checkTypes & CHECK_VOLUMES) != 0
          && (volumes == null || volumes.contains(v.name))
          && member.volumes.stream().anyMatch(o -> o.name.equals(v.name)))
          .forEach(v -> found.add("Volume " + v.name + " exists on " + member.name));
      for (TPDHost host : source.hosts) {
        for (TPDHost other : member.hosts) {
          if ((checkTypes & CHECK_HOSTS) != 0 && (hosts == null || hosts.contains(host.name))
              && (other.name.equals(host.name)
                  ? !new TreeSet<>(other.wwns).equals(new TreeSet<>(host.wwns))
                  : !Collections.disjoint(other.wwns, host.wwns))) {
            found.add("Host " + host.name + " clashes with " + other.name + " on " + member.name);
          }
        }
      }
    }
    return found;
  }
}

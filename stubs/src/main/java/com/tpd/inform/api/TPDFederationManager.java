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

class TPDFederationManager implements TPDFederationManagerIfc {
  private static final int LATEST_VERSION = 2;

  private final TPDApi api;

  TPDFederationManager(TPDApi api) {
    this.api = api;
  }

  /** A licence check: no licence can be had here, so it always refuses. */
  @Override
  public boolean hasFederationLicense(TPDStorageArray array) {
    return false;
  }

  @Override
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

  @Override
  public TPDFederation getFederation(String uuid) throws TPDException {
    return find(uuid).orElseThrow(() -> new TPDException("Federation " + uuid + " not found", 404));
  }

  @Override
  public TPDFederation saveFederation(String uuid, String name, List<String> memberUIDs)
      throws TPDException {
    TPDFederation federation = find(uuid).orElse(null);
    if (federation == null && (name == null || memberUIDs == null)
        || name != null && name.trim().isEmpty() || memberUIDs != null && memberUIDs.isEmpty()) {
      throw new TPDException("A federation needs a name and members");
    }
    for (TPDFederation other : api.federations) {
      if (other != federation && other.name.equalsIgnoreCase(name)) {
        throw new TPDException("A federation named " + name + " exists already", 409);
      }
    }
    List<String> members = new ArrayList<>();
    for (String uid : memberUIDs == null ? federation.memberUIDs : memberUIDs) {
      members.add(TPDApi.getStorageArrayByUID(uid).uid);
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

  @Override
  public TPDFederation deleteFederation(String uuid) throws TPDException {
    TPDFederation federation = getFederation(uuid);
    api.federations.remove(federation);
    return federation;
  }

  @Override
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

  @Override
  public int upgradeFederation(String uuid) throws TPDException {
    TPDFederation federation = getFederation(uuid);
    if (federation.version >= LATEST_VERSION) {
      throw new TPDException(federation.name + " has the latest version already", 409);
    }
    return federation.version = LATEST_VERSION;
  }

  @Override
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

  @Override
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

/*
 * Implements FederationViewLogic by reading the shared TPDApi model of arrays, federations,
 * migrations and external arrays and reshaping it into view objects, with FederationUtil resolving
 * federations and arrays by UID. Most methods start from the session, through SessionCommunicator,
 * selected() or FederationUtil.cluster with the token, and then walk the federation's member
 * arrays. Blocks that walk TPDApi lists synchronize on the TPDApi instance, the lock shared by
 * activeMigrations, collect, allArrays, copy and isOIUXpMsaEnabled. External sources are reached
 * through trusted credentials kept in the lockbox. reach() refuses a source until its certificate
 * is accepted, and FederationUtil.OIU_CACHE keeps one converted image per source UID until
 * refreshOIUCacheData replaces it.
 */
package com.hp.tpd.federation.uiview.logic.v1;

import static com.hp.tpd.federation.logic.util.FederationUtil.call;
import static com.hp.tpd.federation.logic.util.FederationUtil.array;
import static com.hp.tpd.federation.logic.util.FederationUtil.arrayView;
import static com.hp.tpd.federation.logic.util.FederationUtil.arrayViews;
import static com.hp.tpd.federation.logic.util.FederationUtil.arrays;
import static com.hp.tpd.federation.logic.util.FederationUtil.cluster;
import static com.hp.tpd.federation.logic.util.FederationUtil.federations;

import com.hp.tpd.federation.logic.util.FederationUtil;
import com.hp.tpd.federation.uiview.logic.interfaces.FederationViewLogic;
import com.hp.tpd.federation.uiview.v1.model.FederationCapabilityViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationClusterViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationCopyConfigDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationCreateDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationDeleteDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationEditDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationEditMigratonSourceDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationOverviewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationPeerLinkViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationPolicyViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationPortReconfigureDlgDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationZoneViewV1;
import com.hp.tpd.federation.uiview.v1.model.Migration.DestinationCpgCapacityViewV1;
import com.hp.tpd.federation.uiview.v1.model.Migration.MigrateSourceItemDetailsViewV1;
import com.hp.tpd.federation.uiview.v1.model.Migration.VolumeSetDetailsViewV1;
import com.hp.tpd.federation.uiview.v1.model.StorageArrayViewV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUHostDetailsViewWrapperV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUHostPersonaDetailsViewWrapperV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUVolumesViewWrapperV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUXPMSADetailsViewWrapperV1;
import com.hp.tpd.federation.web.v1.model.FederationCreateV1;
import com.hp.tpd.federation.web.v1.model.SystemInfoV1;
import com.hp.tpd.federation.web.v1.wrappers.OIUCredentialsGetV1;
import com.hp.tpd.federation.web.v1.wrappers.OIUCredentialsSetV1;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.map.DeviceMapIndex;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.OIUCredentialUtils;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.security.CertificateValidationException;
import com.hp.tpd.share.security.wrappers.CertificateWrapperV1;
import com.hp.tpd.share.web.model.base.DeviceGet;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.array.TPDPort;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.federation.TPDFederation;
import com.tpd.inform.data.federation.TPDMigrationState;
import com.tpd.inform.data.provisioning.TPDCpg;
import com.tpd.inform.data.provisioning.TPDSet;
import com.tpd.inform.data.provisioning.TPDVolume;
import com.tpd.inform.oiu.objects.OIUTrustedCredentials;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ws.rs.core.UriInfo;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Holds no instance state; the only shared state is the static MAPPER and
 * FederationUtil.OIU_CACHE, so any instance answers alike.
 */
public class FederationViewLogicV1 implements FederationViewLogic {
  /** Bits of FederationCopyConfigDialogDataViewV1.auths */
  public static final int AUTH_SYNC = 1, AUTH_COPY = 2;
  /** The oldest OS version of the arrays that zone themselves (Smart SAN). */
  private static final String SMART_SAN_OS = "3.3.1";

  /**
   * Selected-system UIDs of the session; other methods also call it just so the session lookup and
   * its BaseException come first.
   */
  private static List<String> selected(URI baseUri, String sessionToken) throws BaseException {
    return SessionCommunicator.getSessionContext(baseUri, sessionToken).getSelectedSystems();
  }

  private static List<TPDStorageArray> selectedArrays(URI baseUri, String sessionToken)
      throws BaseException {
    List<String> selected = selected(baseUri, sessionToken);
    // Keeps TPDApi's array order, not the selection's, and drops selected UIDs that match no
    // array.
    return TPDApi.getInstance().arrays.stream().filter(a -> selected.contains(a.uid))
        .collect(Collectors.toList());
  }

  private static List<TPDFederation> managed(URI baseUri, String sessionToken)
      throws BaseException {
    // Called for the session lookup, so a failing session throws before any federation is read.
    selected(baseUri, sessionToken);
    // Only federations flagged managed are listed; the unmanaged ones are what
    // getDialogDataForFederationCreate offers.
    return federations().stream().filter(f -> f.managed).collect(Collectors.toList());
  }

  private static FederationClusterViewV1 view(TPDFederation federation) throws BaseException {
    // Member names follow the order arrays() answers for memberUIDs; the last argument is a count
    // of migration sources.
    return new FederationClusterViewV1(federation.uuid, federation.name, federation.version,
        arrays(federation.memberUIDs).stream().map(a -> a.name).collect(Collectors.toList()),
        federation.migrationSourceUIDs.size());
  }

  private static long capacityMiB(List<TPDStorageArray> arrays, boolean used) {
    // Sums every CPG of every array, taking usedMiB or totalMiB per CPG; CPGs of 100/40 and 200/60
    // total/used give 300 total and 100 used, and an empty list gives 0.
    return arrays.stream().flatMap(a -> a.cpgs.stream())
        .mapToLong(c -> used ? c.usedMiB : c.totalMiB).sum();
  }

  private static int activeMigrations(TPDFederation federation) {
    // Counts under the TPDApi lock; every state except ABORTED and COMPLETED counts as active.
    synchronized (TPDApi.getInstance()) {
      return (int) TPDApi.getInstance().migrations.stream()
          .filter(m -> federation.uuid.equals(m.federationUuid)
              && m.state != TPDMigrationState.ABORTED && m.state != TPDMigrationState.COMPLETED)
          .count();
    }
  }

  private static boolean smartSan(TPDStorageArray array) {
    // Compares padded versions, so 3.10.0 passes against 3.3.1 while 3.3 fails, because a shorter
    // padded prefix sorts first.
    return version(array.osVersion).compareTo(version(SMART_SAN_OS)) >= 0;
  }

  /** The version with its parts padded, so that versions compare as strings. */
  private static String version(String version) {
    // Each dot-separated part is right-aligned in four columns, so 3.10 becomes "   3.  10" and
    // sorts after "   3.   3" because '1' follows a blank.
    return Arrays.stream(String.valueOf(version).split("\\.")).map(p -> String.format("%4s", p))
        .collect(Collectors.joining("."));
  }

  @Override
  public List<FederationClusterViewV1> getFederationClusterWrappers(URI baseUri,
      String sessionToken) throws BaseException {
    List<FederationClusterViewV1> views = new ArrayList<>();
    // Views come out in the order federations() lists them.
    for (TPDFederation federation : managed(baseUri, sessionToken)) {
      views.add(view(federation));
    }
    return views;
  }

  @Override
  public Map<String, List<String>> getFederationSystemWWNsMap(URI baseUri, String sessionToken)
      throws BaseException {
    return FederationUtil.federationSystemWWNsMap(baseUri, sessionToken);
  }

  @Override
  public List<String> getFederationsWithUnselectedSystems(URI baseUri, String sessionToken,
      Map<String, List<String>> federationSystemWWNsMap) throws BaseException {
    List<String> selected = selected(baseUri, sessionToken);
    // Keeps a key when any of its WWNs is unselected: {F: [w1, w2]} with only w1 selected answers
    // [F].
    return federationSystemWWNsMap.entrySet().stream()
        .filter(e -> !selected.containsAll(e.getValue())).map(Map.Entry::getKey)
        .collect(Collectors.toList());
  }

  @Override
  public FederationClusterViewV1 getFederationClusterWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    return view(cluster(baseUri, sessionToken, clusterUID));
  }

  @Override
  public FederationOverviewV1 getFederationOverviewWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    List<TPDStorageArray> members = arrays(federation.memberUIDs);
    // Passed in order: member count, migration-source count, active migrations, total MiB, and
    // free MiB as total minus used.
    return new FederationOverviewV1(federation.uuid, federation.name, members.size(),
        federation.migrationSourceUIDs.size(), activeMigrations(federation),
        capacityMiB(members, false), capacityMiB(members, false) - capacityMiB(members, true));
  }

  /** Each peer port of a member with the host ports of another member on its fabric. */
  @Override
  public FederationPeerLinkViewV1 getFederationPeerLinkWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    List<TPDStorageArray> members = arrays(federation.memberUIDs);
    FederationPeerLinkViewV1 view = new FederationPeerLinkViewV1(federation.uuid);
    for (TPDStorageArray member : members) {
      // Walks every ordered pair of distinct members (compared by reference), so two members that
      // each have a PEER port facing the other's HOST port yield a link in both directions.
      for (TPDPort peer : member.ports) {
        for (TPDStorageArray other : members) {
          for (TPDPort host : other.ports) {
            if (other != member && "PEER".equals(peer.type) && "HOST".equals(host.type)
                && peer.fabric.equals(host.fabric)) {
              // The state shown is the peer port's own unless it is READY, in which case the host
              // port's state decides.
              view.getPeerLinks().add(new FederationPeerLinkViewV1.PeerLink(member.name,
                  peer.position, other.name, host.position, peer.fabric,
                  "READY".equals(peer.linkState) ? host.linkState : peer.linkState));
            }
          }
        }
      }
    }
    return view;
  }

  @Override
  public FederationZoneViewV1 getFederationZoneViewWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    // Zoning is worked out by FederationUtil.zones from the member arrays alone.
    return new FederationZoneViewV1(federation.uuid,
        FederationUtil.zones(arrays(federation.memberUIDs)));
  }

  @Override
  public FederationCapabilityViewV1 getFederationCapabilityWrapper(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    List<TPDStorageArray> members = arrays(federation.memberUIDs);
    // allMatch makes Smart SAN true for a federation without members; the TreeSet sorts and
    // de-duplicates the PEER protocols.
    return new FederationCapabilityViewV1(federation.uuid,
        members.stream().allMatch(FederationViewLogicV1::smartSan),
        new ArrayList<>(members.stream().flatMap(a -> a.ports.stream())
            .filter(p -> "PEER".equals(p.type)).map(p -> p.protocol)
            .collect(Collectors.toCollection(TreeSet::new))));
  }

  @Override
  public FederationPolicyViewV1 getFederationPolicyWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    return new FederationPolicyViewV1(federation.uuid, federation.migrationTypes,
        federation.defaultPriority);
  }

  @Override
  public List<DeviceGet> getFederationSystems(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    // The UID fills both the first and third DeviceGet fields, the name the second.
    return arrays(cluster(baseUri, sessionToken, clusterUID).memberUIDs).stream()
        .map(a -> new DeviceGet(a.uid, a.name, a.uid)).collect(Collectors.toList());
  }

  @Override
  public DeviceMapIndex getFederationClusterMapIndex(UriInfo uriInfo, String sessionToken,
      String clusterUID, Integer childLimit, CapacityUnit capacityUnit) throws BaseException {
    // UriInfo is used only for its base URI.
    TPDFederation federation = cluster(uriInfo.getBaseUri(), sessionToken, clusterUID);
    List<TPDStorageArray> members = arrays(federation.memberUIDs);
    // The root gets the summed total capacity of all members, converted from MiB into the
    // requested unit; each child gets only its own member's total.
    DeviceMapIndex index = new DeviceMapIndex(federation.uuid, federation.name, "federation",
        capacityUnit.fromMiB(capacityMiB(members, false)), capacityUnit.name());
    for (TPDStorageArray member : members) {
      // childLimit is handed to addChild with each member; how it limits the children is up to
      // DeviceMapIndex.
      index.addChild(new DeviceMapIndex(member.uid, member.name, "system", capacityUnit.fromMiB(
          capacityMiB(Collections.singletonList(member), false)), capacityUnit.name()), childLimit);
    }
    return index;
  }

  /** All selected systems; for a federation, those in no other federation on the arrays. */
  @Override
  public List<StorageArrayViewV1> getDialogDataForAvailFederatedSystems(URI baseUri,
      String sessionToken, Boolean useSmartSAN, String fedClusterUID) throws BaseException {
    // UIDs that belong to other federations; stays empty when no federation UID is given, so every
    // selected system qualifies.
    Set<String> federated = new TreeSet<>();
    // fedClusterUID must not be null: an empty string is what means no federation.
    if (!fedClusterUID.isEmpty()) {
      cluster(fedClusterUID);
      // The named federation is skipped, so its own members stay eligible.
      federations().stream().filter(f -> !f.uuid.equals(fedClusterUID))
          .forEach(f -> federated.addAll(f.memberUIDs));
    }
    // useSmartSAN is unboxed and must not be null; when true, only systems at SMART_SAN_OS or
    // later remain.
    return selectedArrays(baseUri, sessionToken).stream()
        .filter(a -> !federated.contains(a.uid) && (!useSmartSAN || smartSan(a)))
        .map(a -> arrayView(a)).collect(Collectors.toList());
  }

  /**
   * Fills the fields shared by all edit-style dialogs and returns the same object typed as the
   * subclass, so callers can go on setting subclass fields.
   */
  private static <T extends FederationEditDialogDataViewV1> T fill(T dialog,
      TPDFederation federation) throws BaseException {
    dialog.setUID(federation.uuid);
    dialog.setName(federation.name);
    dialog.setSystems(arrayViews(federation.memberUIDs));
    return dialog;
  }

  /** The federations on the selected arrays that are not managed here yet. */
  @Override
  public List<FederationCreateDialogDataViewV1> getDialogDataForFederationCreate(URI baseUri,
      String sessionToken) throws BaseException {
    List<String> selected = selected(baseUri, sessionToken);
    List<FederationCreateDialogDataViewV1> views = new ArrayList<>();
    for (TPDFederation federation : federations()) {
      // Both conditions must hold: members [w1, w2] with only w1 selected are left out, as are
      // managed federations.
      if (!federation.managed && selected.containsAll(federation.memberUIDs)) {
        views.add(fill(new FederationCreateDialogDataViewV1(), federation));
        // The version belongs to the create view only, so it is set on the entry just added, the
        // last in the list.
        views.get(views.size() - 1).setVersion(federation.version);
      }
    }
    return views;
  }

  @Override
  public FederationEditDialogDataViewV1 getDialogDataForFederationEdit(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    return fill(new FederationEditDialogDataViewV1(), cluster(baseUri, sessionToken, clusterUID));
  }

  @Override
  public FederationDeleteDialogDataViewV1 getDialogDataForFederationDelete(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    FederationDeleteDialogDataViewV1 dialog = fill(new FederationDeleteDialogDataViewV1(),
        federation);
    // Reports migrations of the federation that are neither ABORTED nor COMPLETED.
    dialog.setActiveMigrationCount(activeMigrations(federation));
    return dialog;
  }

  @Override
  public FederationClusterViewV1 getDialogDataForFederationUpgrade(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    // The upgrade dialog needs only the cluster view, so it shares getFederationClusterWrapper.
    return getFederationClusterWrapper(baseUri, sessionToken, clusterUID);
  }

  @Override
  public FederationEditDialogDataViewV1 getDialogDataForFederationSystemsImport(URI baseUri,
      String sessionToken, String federationUUID) throws BaseException {
    // Session lookup first; the federation is then read by UUID from the federation manager
    // instead of through FederationUtil.cluster.
    selected(baseUri, sessionToken);
    return fill(new FederationEditDialogDataViewV1(), call(
        () -> TPDApi.getInstance().getFederationManager().getFederation(federationUUID)));
  }

  /**
   * For each fabric the systems reach, a system without a peer port on it gets its first host
   * port there reconfigured as a peer port.
   */
  @Override
  public FederationPortReconfigureDlgDataViewV1 getDialogDataForPortConfigWarning(URI baseUri,
      String sessionToken, JsonActionParameters<FederationCreateV1> parameters,
      String fedClusterUID) throws BaseException {
    selected(baseUri, sessionToken);
    // body may be null; existing members and requested WWNs are merged in insertion order,
    // existing members first.
    FederationCreateV1 body = parameters.convert(FederationCreateV1.class);
    Set<TPDStorageArray> systems = new LinkedHashSet<>();
    // A null or empty federation UID means the systems come from the body alone.
    if (fedClusterUID != null && !fedClusterUID.isEmpty()) {
      systems.addAll(arrays(cluster(fedClusterUID).memberUIDs));
    }
    if (body != null && body.getSystemWWNs() != null) {
      systems.addAll(arrays(body.getSystemWWNs()));
    }
    // Every fabric reached by any port of any of the systems, in sorted order.
    Set<String> fabrics = systems.stream().flatMap(a -> a.ports.stream()).map(p -> p.fabric)
        .collect(Collectors.toCollection(TreeSet::new));
    FederationPortReconfigureDlgDataViewV1 dialog = new FederationPortReconfigureDlgDataViewV1();
    for (TPDStorageArray system : systems) {
      for (String fabric : fabrics) {
        // A system with a HOST port at position p on fabric A and a PEER port on fabric B yields
        // "name p" for A and nothing for B; a fabric where it has neither port type adds nothing.
        if (system.ports.stream().noneMatch(p -> "PEER".equals(p.type) && fabric.equals(p.fabric))) {
          system.ports.stream().filter(p -> "HOST".equals(p.type) && fabric.equals(p.fabric))
              .findFirst().ifPresent(p -> dialog.getPorts().add(system.name + " " + p.position));
        }
      }
    }
    return dialog;
  }

  /** The AUTH_ bits of what the session may do on all the members of the federation. */
  private static int auths(URI baseUri, String sessionToken, TPDFederation federation)
      throws BaseException {
    // Rights count only when every member is selected; otherwise the answer is 0 whatever the
    // session may do.
    if (!selected(baseUri, sessionToken).containsAll(federation.memberUIDs)) {
      return 0;
    }
    // Each authorized operation sets its bit: FED_SYNC alone gives 1, FED_COPY alone 2, both 3.
    return (SessionCommunicator.isOperationAuthorized(baseUri, sessionToken, TPDOperation.FED_SYNC)
        ? AUTH_SYNC : 0) | (SessionCommunicator.isOperationAuthorized(baseUri, sessionToken,
        TPDOperation.FED_COPY) ? AUTH_COPY : 0);
  }

  @Override
  public FederationCopyConfigDialogDataViewV1 getDialogDataForSyncFederation(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    FederationCopyConfigDialogDataViewV1 dialog = fill(new FederationCopyConfigDialogDataViewV1(),
        federation);
    dialog.setAuths(auths(baseUri, sessionToken, federation));
    return dialog;
  }

  @Override
  public FederationCopyConfigDialogDataViewV1 getDialogDataForCopyToFederation(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    // Copy answers exactly the sync dialog data, auths bits included.
    return getDialogDataForSyncFederation(baseUri, sessionToken, clusterUID);
  }

  @Override
  public boolean isSyncFederationAuthorized(URI baseUri, String sessionToken, String clusterUID)
      throws BaseException {
    // Tests bit AUTH_SYNC, so it holds only with all members selected and FED_SYNC authorized.
    return (auths(baseUri, sessionToken, cluster(baseUri, sessionToken, clusterUID))
        & AUTH_SYNC) != 0;
  }

  @Override
  public List<SystemInfoV1> getSourceSystemsForCopyToFederation(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    cluster(baseUri, sessionToken, clusterUID);
    // Every selected system is offered as a source, federation members included.
    return selectedArrays(baseUri, sessionToken).stream()
        .map(a -> new SystemInfoV1(a.uid, a.name, a.model)).collect(Collectors.toList());
  }

  /**
   * Shared converter that copy() runs under the TPDApi lock to produce the TPDStorageArray kept in
   * FederationUtil.OIU_CACHE.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper();

  /** An array, or an external array of the type when one other than TPD is given. */
  private static TPDStorageArray system(String type, String uid) throws BaseException {
    // A null type or TPD in any case goes to FederationUtil.array; every other type goes to
    // TPDApi.getExternalArray.
    return type == null || !external(type) ? array(uid)
        : call(() -> TPDApi.getExternalArray(type, uid));
  }

  private static List<StorageArrayViewV1> sources(TPDFederation federation,
      Predicate<String> keep) throws BaseException {
    // The predicate sees each source's array type string, which lets callers keep only TPD or only
    // external sources.
    return arrayViews(federation.migrationSourceUIDs).stream()
        .filter(v -> keep.test(v.getArrayType())).collect(Collectors.toList());
  }

  private static boolean external(String arrayType) {
    // Everything but TPD, case ignored, is external; null counts as external here, though system()
    // checks for null first and treats it as TPD.
    return !"TPD".equalsIgnoreCase(arrayType);
  }

  /** The items of a category (remote-copy groups of the role), each with its volumes' names. */
  private static List<? extends TPDSet> items(TPDStorageArray array, String category,
      Boolean primary) throws BaseException {
    // Category names match ignoring case; null becomes "null" and, like any unknown name, gets a
    // 400.
    switch (String.valueOf(category).toUpperCase()) {
      case "VIRTUALVOLUMES":
        // Each volume becomes a one-member set holding its own name, so collect can treat every
        // category's members as volume names.
        return array.volumes.stream()
            .map(v -> set(v.uid, v.name, Collections.singletonList(v.name)))
            .collect(Collectors.toList());
      case "VVSETS":
        return array.volumeSets;
      case "HOSTS":
        // A host's members are the names of the volumes it sees.
        return array.hosts.stream().map(h -> set(h.uid, h.name, h.volumes))
            .collect(Collectors.toList());
      case "HOSTSETS":
        // A host set's members are host names, replaced here by the volumes of those hosts with
        // repeats kept.
        return array.hostSets.stream().map(s -> set(s.uid, s.name, array.hosts.stream()
            .filter(h -> s.members.contains(h.name)).flatMap(h -> h.volumes.stream())
            .collect(Collectors.toList()))).collect(Collectors.toList());
      case "RCGROUPS":
        // Keeps groups whose primary flag equals the requested role; a null role matches none,
        // because Boolean.valueOf never yields null.
        return array.rcGroups.stream().filter(g -> Boolean.valueOf(g.primary).equals(primary))
            .collect(Collectors.toList());
      default:
        throw new BaseException("Unknown category " + category, 400);
    }
  }

  /**
   * Builds a TPDSet carrying uid, name and member volume names for collect.
   */
  private static TPDSet set(String uid, String name, List<String> members) {
    TPDSet set = new TPDSet();
    set.uid = uid;
    set.name = name;
    set.members = members;
    return set;
  }

  /**
   * Adds the volumes that the items (by UID or name) bring from the arrays, and the hosts that see
   * them; answers the array of the last item found, 404 for an item on none of the arrays.
   */
  private static TPDStorageArray collect(MigrateSourceItemDetailsViewV1 details,
      List<TPDStorageArray> arrays, String category, List<String> keys, boolean byName,
      Boolean primary) throws BaseException {
    // Keys are de-duplicated; a null list counts as empty, so nothing is missing and null is
    // answered.
    Set<String> missing = new LinkedHashSet<>(keys == null ? Collections.emptyList() : keys);
    TPDStorageArray found = null;
    // Reads the arrays' lists under the TPDApi lock shared with the other walks in this class.
    synchronized (TPDApi.getInstance()) {
      for (TPDStorageArray array : arrays) {
        Set<String> names = new LinkedHashSet<>();
        for (TPDSet item : items(array, category, primary)) {
          // A key is removed when matched, so only the first array holding it supplies its
          // members; byName chooses whether name or UID is compared.
          if (missing.remove(byName ? item.name : item.uid)) {
            names.addAll(item.members);
          }
        }
        // An array counts as found only when its matched items bring at least one volume name; an
        // item with no members still clears its key.
        if (!names.isEmpty()) {
          found = array;
          // Volumes and hosts are appended to details, so several calls on one details object add
          // up.
          array.volumes.stream().filter(v -> names.contains(v.name))
              .forEach(v -> details.getVolumes().add(volume(v)));
          array.hosts.stream().filter(h -> !Collections.disjoint(h.volumes, names))
              .forEach(h -> details.getHosts().add(h.name));
        }
      }
    }
    // Keys still unmatched after all arrays give a 404 naming them: keys [v1, v2] with only v1
    // present give "VIRTUALVOLUMES [v2] not found".
    if (!missing.isEmpty()) {
      throw new BaseException(category + " " + missing + " not found", 404);
    }
    return found;
  }

  private static List<TPDStorageArray> allArrays() {
    synchronized (TPDApi.getInstance()) {
      // A new list, so callers may add to it without touching TPDApi's own list.
      return new ArrayList<>(TPDApi.getInstance().arrays);
    }
  }

  private static OIUVolumesViewWrapperV1 volume(TPDVolume v) {
    return new OIUVolumesViewWrapperV1(v.uid, v.name, v.wwn, v.sizeMiB, v.provisioningType);
  }

  /**
   * Each CPG of the destinations (of the RAID type, if given): free now and after the required
   * capacity, less a remote-copy group's for each of its spaces (user, copy) that the CPG holds;
   * 404 for such a CPG on none of them.
   */
  private static DestinationCpgCapacityViewV1 destinations(String sourceUID,
      List<String> destinationUIDs, long requiredMiB, String raidType, long groupMiB,
      String... groupCpgUIDs) throws BaseException {
    // The required capacity shown includes the remote-copy group's size.
    DestinationCpgCapacityViewV1 view =
        new DestinationCpgCapacityViewV1(sourceUID, requiredMiB + groupMiB);
    List<String> groupCpgs = Arrays.asList(groupCpgUIDs);
    // CPGs named for the group must exist on some destination; null entries, where no CPG was
    // given, are not checked.
    Set<String> missing = new LinkedHashSet<>(groupCpgs);
    missing.remove(null);
    for (TPDStorageArray destination : arrays(destinationUIDs)) {
      for (TPDCpg cpg : destination.cpgs) {
        // A CPG clears the check even when its RAID type keeps it out of the list.
        missing.remove(cpg.uid);
        if (raidType == null || raidType.equalsIgnoreCase(cpg.raidType)) {
          // Total 1500 and used 500 give 1000 free; with 300 required and a 100 MiB group whose
          // user and copy CPG are both this one, the after value is 1000 - 300 - 200 = 500.
          long free = cpg.totalMiB - cpg.usedMiB;
          view.getCpgs().add(new DestinationCpgCapacityViewV1.CpgCapacity(destination.uid,
              cpg.uid, cpg.name, cpg.raidType, free, free - requiredMiB
              - groupMiB * Collections.frequency(groupCpgs, cpg.uid)));
        }
      }
    }
    if (!missing.isEmpty()) {
      throw new BaseException("CPG " + missing + " not found", 404);
    }
    return view;
  }

  @Override
  public List<StorageArrayViewV1> getDialogDataForAvailMigrationSources(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    // Adds external arrays whose credentials have an accepted certificate to all arrays, then
    // drops the federation's members.
    List<TPDStorageArray> candidates = allArrays();
    for (OIUTrustedCredentials credentials : credentials()) {
      if (credentials.certificateValidated) {
        candidates.add(system(credentials.arrayType, credentials.uid));
      }
    }
    return candidates.stream().filter(a -> !federation.memberUIDs.contains(a.uid))
        .map(FederationUtil::arrayView).collect(Collectors.toList());
  }

  @Override
  public List<StorageArrayViewV1> getDialogDataForAvailMigrationDests(URI baseUri,
      String sessionToken, String clusterUID, String sourceUID, String sourceArrayType)
      throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    // The source is resolved by type to learn its UID; destinations are the members other than
    // that UID, compared case-sensitively.
    String source = system(sourceArrayType, sourceUID).uid;
    return arrayViews(federation.memberUIDs).stream().filter(v -> !v.getUID().equals(source))
        .collect(Collectors.toList());
  }

  @Override
  public FederationEditMigratonSourceDialogDataViewV1 getDialogDataForMigrationSourceEdit(
      URI baseUri, String sessionToken, String clusterUID, String arrayUID) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    List<StorageArrayViewV1> sources = sources(federation, a -> true);
    // A null arrayUID preselects nothing; any other UID must match a source, ignoring case, or a
    // 404 follows.
    StorageArrayViewV1 source = arrayUID == null ? null : sources.stream()
        .filter(s -> s.getUID().equalsIgnoreCase(arrayUID)).findFirst().orElseThrow(
            () -> new BaseException(arrayUID + " is no migration source of " + federation.name,
                404));
    return new FederationEditMigratonSourceDialogDataViewV1(federation.uuid, federation.name,
        source, sources);
  }

  @Override
  public List<StorageArrayViewV1> getDialogDataForRemoveMigrationSource(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    return sources(cluster(baseUri, sessionToken, clusterUID), a -> true);
  }

  @Override
  public List<StorageArrayViewV1> getDialogDataForFederationOIUMigrationSystems(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    // Keeps only sources whose array type is not TPD.
    return sources(cluster(baseUri, sessionToken, clusterUID),
        FederationViewLogicV1::external);
  }

  @Override
  public List<StorageArrayViewV1> getDialogDataForFederationMigrationSystems(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    // Keeps only TPD sources.
    return sources(cluster(baseUri, sessionToken, clusterUID), a -> !external(a));
  }

  @Override
  public MigrateSourceItemDetailsViewV1 getSourceItemDialogDataForMigration(URI baseUri,
      String sessionToken, String category, List<String> uids, Boolean isPrimary)
      throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    MigrateSourceItemDetailsViewV1 details = new MigrateSourceItemDetailsViewV1();
    // Items are matched by UID across all arrays; isPrimary matters only for RCGROUPS.
    collect(details, allArrays(), category, uids, false, isPrimary);
    return details;
  }

  @Override
  public MigrateSourceItemDetailsViewV1 getOiuSourceItemDialogDataForMigration(URI baseUri,
      String sessionToken, String systemType, String systemWWN, String category,
      List<String> members) throws BaseException {
    // Reads the source's cached image and matches items by name; no role is passed, so RCGROUPS
    // matches no group here.
    TPDStorageArray source = cached(baseUri, sessionToken, systemType, systemWWN);
    MigrateSourceItemDetailsViewV1 details = new MigrateSourceItemDetailsViewV1();
    collect(details, Collections.singletonList(source), category, members, true, null);
    return details;
  }

  /** The volume set of the name that the volumes of the UIDs would make. */
  @Override
  public VolumeSetDetailsViewV1 getPeerMotionVvSetWrapper(URI baseUri, String sessionToken,
      String vvSetName, List<String> uuids) throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    VolumeSetDetailsViewV1 set = new VolumeSetDetailsViewV1(vvSetName);
    // The set's system is the array of the last volume found, null when no UIDs are given.
    TPDStorageArray system = collect(set, allArrays(), "VIRTUALVOLUMES", uuids, false, null);
    set.setSystemWWN(system == null ? null : system.uid);
    return set;
  }

  @Override
  public DestinationCpgCapacityViewV1 getDestinationDialogDataForMigration(URI baseUri,
      String sessionToken, String srcSystemWWN, List<String> dstSystemWWNs,
      List<String> volumeUIDs, List<String> volumeSetUIDs, String rcGroupComboUID,
      Boolean isPrimary, String rcUsrCpgUID, String rcCopyCpgUID, String raidType)
      throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    // Every lookup below is confined to this one source array.
    List<TPDStorageArray> source = Collections.singletonList(array(srcSystemWWN));
    MigrateSourceItemDetailsViewV1 chosen = new MigrateSourceItemDetailsViewV1();
    // Volumes and volume sets chosen by UID accumulate in one details object whose size becomes
    // the required capacity.
    collect(chosen, source, "VIRTUALVOLUMES", volumeUIDs, false, null);
    collect(chosen, source, "VVSETS", volumeSetUIDs, false, null);
    MigrateSourceItemDetailsViewV1 group = new MigrateSourceItemDetailsViewV1();
    // A null combo UID gives collect no keys, so group stays empty.
    collect(group, source, "RCGROUPS", rcGroupComboUID == null ? null
        : Collections.singletonList(rcGroupComboUID), false, isPrimary);
    // The group's size is charged once for each of the user and copy CPGs that a destination CPG
    // matches.
    return destinations(source.get(0).uid, dstSystemWWNs, chosen.getSizeMiB(), raidType,
        group.getSizeMiB(), rcUsrCpgUID, rcCopyCpgUID);
  }

  @Override
  public DestinationCpgCapacityViewV1 getOiuDestinationDialogDataForMigration(URI baseUri,
      String sessionToken, String srcSystemWWN, List<String> dstSystemWWNs, String raidType)
      throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    // The source is found among external arrays by UID; nothing is required and no group CPGs are
    // named, so each CPG's after value equals its free MiB.
    return destinations(call(() -> TPDApi.getExternalArrayByUID(srcSystemWWN)).uid,
        dstSystemWWNs, 0, raidType, 0);
  }

  private static List<OIUTrustedCredentials> credentials() throws BaseException {
    // Every trusted credential in the lockbox, accepted or not.
    return OIUCredentialUtils.getFromLockBox(FederationUtil.lockBox());
  }

  private static OIUTrustedCredentials credentials(String uid) throws BaseException {
    // UIDs match ignoring case; the first match wins, and none gives a 404.
    return credentials().stream().filter(c -> c.uid.equalsIgnoreCase(uid)).findFirst()
        .orElseThrow(() -> new BaseException("No external migration source " + uid, 404));
  }

  /**
   * Removal passes null for the UID; either way the answer describes c, so a removal echoes the
   * removed entry.
   */
  private static OIUCredentialsGetV1 store(OIUTrustedCredentials c, boolean remove)
      throws BaseException {
    FederationUtil.store(c.uid, remove ? null : c);
    return new OIUCredentialsGetV1(c);
  }

  private static CertificateWrapperV1 certificate(OIUTrustedCredentials c) throws BaseException {
    // The subject is built from the name of the source as system() resolves it by type and UID.
    return new CertificateWrapperV1("CN=" + system(c.arrayType, c.uid).name,
        c.certificateFingerprint);
  }

  private static void authorize(URI baseUri, String sessionToken) throws BaseException {
    // Guards add and accept: both need FED_EDIT.
    FederationUtil.validateOperationAuthorized(baseUri, sessionToken, null,
        Collections.emptyList(), TPDOperation.FED_EDIT);
  }

  @Override
  public OIUCredentialsGetV1 addExternalSource(URI baseUri, String sessionToken,
      JsonActionParameters<OIUCredentialsSetV1> parameters) throws BaseException {
    // Authorization is checked before the body is read or the array is connected.
    authorize(baseUri, sessionToken);
    OIUCredentialsSetV1 body = FederationUtil.body(parameters, OIUCredentialsSetV1.class, null);
    // Whatever connectExternalArray answers is stored under its own UID and echoed back.
    return store(call(() -> TPDApi.connectExternalArray(body.arrayType, body.ipAddress,
        body.userName, body.password)), false);
  }

  @Override
  public List<OIUCredentialsGetV1> getExternalSources(URI baseUri) throws BaseException {
    return credentials().stream().map(OIUCredentialsGetV1::new).collect(Collectors.toList());
  }

  @Override
  public OIUCredentialsGetV1 acceptCertificateExternalSource(URI baseUri, String sessionToken,
      String trustedCredUID) throws BaseException {
    authorize(baseUri, sessionToken);
    OIUTrustedCredentials credentials = credentials(trustedCredUID);
    // The flag is set before storing so the stored entry, and every later reach(), sees the
    // certificate as accepted.
    credentials.certificateValidated = true;
    return store(credentials, false);
  }

  @Override
  public OIUCredentialsGetV1 rejectCertificateExternalSource(String trustedCredUID)
      throws BaseException {
    // Rejecting and disconnecting both delete the stored credentials.
    return store(credentials(trustedCredUID), true);
  }

  /** The certificate not accepted yet with the fingerprint; null if there is none. */
  @Override
  public CertificateWrapperV1 getCertificateToValidate(String certFingerprint)
      throws BaseException {
    for (OIUTrustedCredentials c : credentials()) {
      // certFingerprint must not be null; the match ignores case and only entries not yet accepted
      // count.
      if (!c.certificateValidated && certFingerprint.equalsIgnoreCase(c.certificateFingerprint)) {
        return certificate(c);
      }
    }
    return null;
  }

  @Override
  public OIUCredentialsGetV1 disconnectExternalSource(String trustedCredUID)
      throws BaseException {
    return store(credentials(trustedCredUID), true);
  }

  /** An external source by its credentials: 404 without them, 409 until its certificate is OK. */
  private static TPDStorageArray reach(String type, String uid) throws BaseException {
    // Credentials are looked up first, so a source without them gives 404 before TPDApi is asked
    // for it.
    OIUTrustedCredentials credentials = credentials(uid);
    TPDStorageArray source = call(() -> TPDApi.getExternalArray(type, uid));
    // The 409 carries the certificate so it can be shown for acceptance.
    if (!credentials.certificateValidated) {
      throw new CertificateValidationException("The certificate of " + source.name
          + " has not been accepted", 409, certificate(credentials));
    }
    return source;
  }

  private static TPDStorageArray copy(TPDStorageArray source) {
    // Converted under the TPDApi lock, the same one guarding the other reads of array lists here.
    synchronized (TPDApi.getInstance()) {
      return MAPPER.convertValue(source, TPDStorageArray.class);
    }
  }

  /** The contents of an external source as read last (now, if never). */
  private static TPDStorageArray cached(String type, String uid) throws BaseException {
    // reach() runs on every call, so cached contents are served only while credentials exist and
    // the certificate stays accepted.
    TPDStorageArray source = reach(type, uid);
    // The first image per source UID is kept; only refreshOIUCacheData replaces it.
    return FederationUtil.OIU_CACHE.computeIfAbsent(source.uid, k -> copy(source));
  }

  private static TPDStorageArray cached(URI baseUri, String sessionToken, String type, String uid)
      throws BaseException {
    // Session lookup before the cache is consulted.
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    return cached(type, uid);
  }

  private static List<OIUHostDetailsViewWrapperV1> sets(List<TPDSet> sets) {
    // Sets carry no persona, so that field is null; members pass through as they are.
    return sets.stream().map(s -> new OIUHostDetailsViewWrapperV1(s.uid, s.name, null, s.members))
        .collect(Collectors.toList());
  }

  @Override
  public List<OIUHostDetailsViewWrapperV1> getOiuAllHosts(URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException {
    return cached(baseUri, sessionToken, sourceArrayType, sourceUID).hosts.stream()
        .map(h -> new OIUHostDetailsViewWrapperV1(h.uid, h.name, h.persona, h.volumes))
        .collect(Collectors.toList());
  }

  @Override
  public List<OIUHostDetailsViewWrapperV1> getOiuAllHostSets(URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException {
    return sets(cached(baseUri, sessionToken, sourceArrayType, sourceUID).hostSets);
  }

  @Override
  public List<OIUVolumesViewWrapperV1> getOIUAllSourceVolumes(URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException {
    return cached(baseUri, sessionToken, sourceArrayType, sourceUID).volumes.stream()
        .map(FederationViewLogicV1::volume).collect(Collectors.toList());
  }

  @Override
  public List<OIUHostDetailsViewWrapperV1> getOiuAllVolumeSets(URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException {
    return sets(cached(baseUri, sessionToken, sourceArrayType, sourceUID).volumeSets);
  }

  @Override
  public List<OIUHostPersonaDetailsViewWrapperV1> getSupportedPersona(String sourceArrayType,
      String sourceUID) throws BaseException {
    // Reads the cached image without any session lookup.
    return cached(sourceArrayType, sourceUID).personas.stream()
        .map(OIUHostPersonaDetailsViewWrapperV1::new).collect(Collectors.toList());
  }

  @Override
  public void refreshOIUCacheData(String clusterUID, URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException {
    // The federation lookup comes first; reach() then repeats the credential and certificate
    // checks.
    cluster(baseUri, sessionToken, clusterUID);
    TPDStorageArray source = reach(sourceArrayType, sourceUID);
    // put overwrites, unlike the computeIfAbsent in cached(), so later reads see the new contents.
    FederationUtil.OIU_CACHE.put(source.uid, copy(source));
  }

  /** XP (MSA) sources are enabled when the array layer reaches external arrays of that type. */
  @Override
  public OIUXPMSADetailsViewWrapperV1 isOIUXpMsaEnabled(URI baseUri, String sessionToken)
      throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    // Reads externalArrays under the TPDApi lock; each flag is true when any external array has
    // that type, case ignored.
    synchronized (TPDApi.getInstance()) {
      List<TPDStorageArray> external = TPDApi.getInstance().externalArrays;
      return new OIUXPMSADetailsViewWrapperV1(
          external.stream().anyMatch(a -> "XP".equalsIgnoreCase(a.arrayType)),
          external.stream().anyMatch(a -> "MSA".equalsIgnoreCase(a.arrayType)));
    }
  }
}

package com.hp.tpd.federation.uiview.logic.v1;

import static com.hp.tpd.federation.logic.util.FederationViewUtil.arrayView;
import static com.hp.tpd.federation.logic.util.FederationViewUtil.arrayViews;
import static com.hp.tpd.federation.logic.util.FederationViewUtil.arrays;
import static com.hp.tpd.federation.logic.util.FederationViewUtil.federations;

import com.hp.tpd.federation.logic.util.FederationViewUtil;
import com.hp.tpd.federation.uiview.logic.interfaces.FederationViewLogic;
import com.hp.tpd.federation.uiview.v1.model.FederationCapabilityViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationClusterViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationCopyConfigDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationCreateDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationDeleteDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationEditDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationOverviewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationPeerLinkViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationPolicyViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationPortReconfigureDlgDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationZoneViewV1;
import com.hp.tpd.federation.uiview.v1.model.StorageArrayViewV1;
import com.hp.tpd.federation.web.v1.model.FederationCreateV1;
import com.hp.tpd.federation.web.v1.model.SystemInfoV1;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.map.DeviceMapIndex;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.web.model.base.DeviceGet;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.array.TPDPort;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.federation.TPDFederation;
import com.tpd.inform.data.federation.TPDMigrationState;
import com.tpd.inform.data.federation.TPDMigrationVolume;
import com.tpd.inform.data.provisioning.TPDCpg;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.ws.rs.core.UriInfo;

/** The federation view logic of API version 1. */
public class FederationViewLogicV1 extends FederationMigrationViewLogic
    implements FederationViewLogic {
  /** Bits of FederationCopyConfigDialogDataViewV1.auths */
  public static final int AUTH_SYNC = 1, AUTH_COPY = 2;
  /** The oldest OS version of the arrays that zone themselves (Smart SAN). */
  private static final String SMART_SAN_OS = "3.3.1";

  private static List<String> selected(URI baseUri, String sessionToken) throws BaseException {
    return SessionCommunicator.getSessionContext(baseUri, sessionToken).getSelectedSystems();
  }

  /** A federation managed here, for a known session. */
  private static TPDFederation cluster(URI baseUri, String sessionToken, String uuid)
      throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    return FederationViewUtil.cluster(uuid);
  }

  private static FederationClusterViewV1 view(TPDFederation federation) throws BaseException {
    FederationClusterViewV1 view = new FederationClusterViewV1();
    view.setUID(federation.uuid);
    view.setName(federation.name);
    view.setVersion(federation.version);
    view.setSystemNames(arrays(federation.memberUIDs).stream().map(a -> a.name)
        .collect(Collectors.toList()));
    view.setMigrationSourceCount(federation.migrationSourceUIDs.size());
    return view;
  }

  /** The capacity of the CPGs of the arrays, used or in all. */
  private static long capacityMiB(List<TPDStorageArray> arrays, boolean used) {
    long mib = 0;
    for (TPDStorageArray array : arrays) {
      for (TPDCpg cpg : array.cpgs) {
        mib += used ? cpg.usedMiB : cpg.totalMiB;
      }
    }
    return mib;
  }

  private static int activeMigrations(TPDFederation federation) {
    synchronized (TPDApi.getInstance()) {
      return (int) TPDApi.getInstance().migrations.stream()
          .filter(m -> federation.uuid.equals(m.federationUuid)
              && m.state != TPDMigrationState.ABORTED && m.state != TPDMigrationState.COMPLETED)
          .count();
    }
  }

  private static boolean smartSan(TPDStorageArray array) {
    String[] version = String.valueOf(array.osVersion).split("\\.");
    String[] least = SMART_SAN_OS.split("\\.");
    for (int i = 0; i < least.length; i++) {
      int part = i < version.length ? Integer.parseInt("0" + version[i].replaceAll("\\D.*", "")) : 0;
      if (part != Integer.parseInt(least[i])) {
        return part > Integer.parseInt(least[i]);
      }
    }
    return true;
  }

  @Override
  public List<FederationClusterViewV1> getFederationClusterWrappers(URI baseUri,
      String sessionToken) throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    List<FederationClusterViewV1> views = new ArrayList<>();
    for (TPDFederation federation : federations()) {
      if (federation.managed) {
        views.add(view(federation));
      }
    }
    return views;
  }

  @Override
  public Map<String, List<String>> getFederationSystemWWNsMap(URI baseUri, String sessionToken)
      throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    Map<String, List<String>> map = new LinkedHashMap<>();
    for (TPDFederation federation : federations()) {
      if (federation.managed) {
        map.put(federation.uuid, new ArrayList<>(federation.memberUIDs));
      }
    }
    return map;
  }

  @Override
  public List<String> getFederationsWithUnselectedSystems(URI baseUri, String sessionToken,
      Map<String, List<String>> federationSystemWWNsMap) throws BaseException {
    List<String> selected = selected(baseUri, sessionToken);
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
    FederationOverviewV1 overview = new FederationOverviewV1();
    overview.setUID(federation.uuid);
    overview.setName(federation.name);
    overview.setSystemCount(members.size());
    overview.setMigrationSourceCount(federation.migrationSourceUIDs.size());
    overview.setActiveMigrationCount(activeMigrations(federation));
    overview.setTotalCapacityMiB(capacityMiB(members, false));
    overview.setFreeCapacityMiB(capacityMiB(members, false) - capacityMiB(members, true));
    return overview;
  }

  @Override
  public FederationPeerLinkViewV1 getFederationPeerLinkWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    List<TPDStorageArray> members = arrays(federation.memberUIDs);
    FederationPeerLinkViewV1 view = new FederationPeerLinkViewV1();
    view.setUID(federation.uuid);
    for (TPDStorageArray member : members) {
      for (TPDPort peer : member.ports) {
        for (TPDStorageArray other : members) {
          for (TPDPort host : other.ports) {
            if (other != member && "PEER".equals(peer.type) && "HOST".equals(host.type)
                && peer.fabric.equals(host.fabric)) {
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
    throw new UnsupportedOperationException("5");
  }

  @Override
  public FederationCapabilityViewV1 getFederationCapabilityWrapper(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    List<TPDStorageArray> members = arrays(federation.memberUIDs);
    FederationCapabilityViewV1 capability = new FederationCapabilityViewV1();
    capability.setUID(federation.uuid);
    capability.setSmartSAN(members.stream().allMatch(FederationViewLogicV1::smartSan));
    capability.setPeerProtocols(new ArrayList<>(members.stream().flatMap(a -> a.ports.stream())
        .filter(p -> "PEER".equals(p.type)).map(p -> p.protocol)
        .collect(Collectors.toCollection(TreeSet::new))));
    return capability;
  }

  @Override
  public FederationPolicyViewV1 getFederationPolicyWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    FederationPolicyViewV1 policy = new FederationPolicyViewV1();
    policy.setUID(cluster(baseUri, sessionToken, clusterUID).uuid);
    policy.setMigrationTypes(Arrays.asList("OFFLINE", "ONLINE", "MDM"));
    policy.setDefaultPriority(new TPDMigrationVolume().priority);
    return policy;
  }

  @Override
  public List<DeviceGet> getFederationSystems(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    List<DeviceGet> systems = new ArrayList<>();
    for (TPDStorageArray member : arrays(cluster(baseUri, sessionToken, clusterUID).memberUIDs)) {
      systems.add(new DeviceGet(member.uid, member.name, member.uid));
    }
    return systems;
  }

  @Override
  public DeviceMapIndex getFederationClusterMapIndex(UriInfo uriInfo, String sessionToken,
      String clusterUID, Integer childLimit, CapacityUnit capacityUnit) throws BaseException {
    TPDFederation federation = cluster(uriInfo.getBaseUri(), sessionToken, clusterUID);
    List<TPDStorageArray> members = arrays(federation.memberUIDs);
    DeviceMapIndex index = new DeviceMapIndex(federation.uuid, federation.name, "federation",
        capacityUnit.fromMiB(capacityMiB(members, false)), capacityUnit.name());
    for (TPDStorageArray member : members) {
      index.addChild(new DeviceMapIndex(member.uid, member.name, "system",
          capacityUnit.fromMiB(capacityMiB(Arrays.asList(member), false)), capacityUnit.name()),
          childLimit);
    }
    return index;
  }

  @Override
  public List<StorageArrayViewV1> getDialogDataForAvailFederatedSystems(URI baseUri,
      String sessionToken, Boolean useSmartSAN, String fedClusterUID) throws BaseException {
    List<String> selected = selected(baseUri, sessionToken);
    Set<String> federated = new TreeSet<>();
    if (!fedClusterUID.isEmpty()) {
      FederationViewUtil.cluster(fedClusterUID);
      for (TPDFederation federation : federations()) {
        if (!federation.uuid.equals(fedClusterUID)) {
          federated.addAll(federation.memberUIDs);
        }
      }
    }
    List<StorageArrayViewV1> views = new ArrayList<>();
    for (TPDStorageArray array : TPDApi.getInstance().arrays) {
      if (selected.contains(array.uid) && !federated.contains(array.uid)
          && (!useSmartSAN || smartSan(array))) {
        views.add(arrayView(array));
      }
    }
    return views;
  }

  @Override
  public List<FederationCreateDialogDataViewV1> getDialogDataForFederationCreate(URI baseUri,
      String sessionToken) throws BaseException {
    List<String> selected = selected(baseUri, sessionToken);
    List<FederationCreateDialogDataViewV1> views = new ArrayList<>();
    for (TPDFederation federation : federations()) {
      if (!federation.managed && selected.containsAll(federation.memberUIDs)) {
        FederationCreateDialogDataViewV1 view = fill(new FederationCreateDialogDataViewV1(),
            federation);
        view.setVersion(federation.version);
        views.add(view);
      }
    }
    return views;
  }

  private static <T extends FederationEditDialogDataViewV1> T fill(T dialog,
      TPDFederation federation) throws BaseException {
    dialog.setUID(federation.uuid);
    dialog.setName(federation.name);
    dialog.setSystems(arrayViews(federation.memberUIDs));
    return dialog;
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
    dialog.setActiveMigrationCount(activeMigrations(federation));
    return dialog;
  }

  @Override
  public FederationClusterViewV1 getDialogDataForFederationUpgrade(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    return view(cluster(baseUri, sessionToken, clusterUID));
  }

  @Override
  public FederationEditDialogDataViewV1 getDialogDataForFederationSystemsImport(URI baseUri,
      String sessionToken, String federationUUID) throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    for (TPDFederation federation : federations()) {
      if (federation.uuid.equals(federationUUID)) {
        return fill(new FederationEditDialogDataViewV1(), federation);
      }
    }
    throw new BaseException("Federation " + federationUUID + " not found", 404);
  }

  /**
   * For each fabric the systems reach, a system without a peer port on it gets its first host
   * port there reconfigured as a peer port.
   */
  @Override
  public FederationPortReconfigureDlgDataViewV1 getDialogDataForPortConfigWarning(URI baseUri,
      String sessionToken, JsonActionParameters<FederationCreateV1> parameters,
      String fedClusterUID) throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    FederationCreateV1 body = parameters.convert(FederationCreateV1.class);
    Set<TPDStorageArray> systems = new LinkedHashSet<>();
    if (fedClusterUID != null && !fedClusterUID.isEmpty()) {
      systems.addAll(arrays(FederationViewUtil.cluster(fedClusterUID).memberUIDs));
    }
    if (body != null && body.getSystemWWNs() != null) {
      systems.addAll(arrays(body.getSystemWWNs()));
    }
    Set<String> fabrics = systems.stream().flatMap(a -> a.ports.stream()).map(p -> p.fabric)
        .collect(Collectors.toCollection(TreeSet::new));
    FederationPortReconfigureDlgDataViewV1 dialog = new FederationPortReconfigureDlgDataViewV1();
    for (TPDStorageArray system : systems) {
      for (String fabric : fabrics) {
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
    if (!selected(baseUri, sessionToken).containsAll(federation.memberUIDs)) {
      return 0;
    }
    return (SessionCommunicator.isOperationAuthorized(baseUri, sessionToken, TPDOperation.FED_SYNC)
        ? AUTH_SYNC : 0) | (SessionCommunicator.isOperationAuthorized(baseUri, sessionToken,
        TPDOperation.FED_COPY) ? AUTH_COPY : 0);
  }

  private static FederationCopyConfigDialogDataViewV1 copyDialog(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    FederationCopyConfigDialogDataViewV1 dialog = fill(new FederationCopyConfigDialogDataViewV1(),
        federation);
    dialog.setAuths(auths(baseUri, sessionToken, federation));
    return dialog;
  }

  @Override
  public FederationCopyConfigDialogDataViewV1 getDialogDataForSyncFederation(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    return copyDialog(baseUri, sessionToken, clusterUID);
  }

  @Override
  public FederationCopyConfigDialogDataViewV1 getDialogDataForCopyToFederation(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    return copyDialog(baseUri, sessionToken, clusterUID);
  }

  @Override
  public boolean isSyncFederationAuthorized(URI baseUri, String sessionToken, String clusterUID)
      throws BaseException {
    return (auths(baseUri, sessionToken, cluster(baseUri, sessionToken, clusterUID))
        & AUTH_SYNC) != 0;
  }

  /** The selected systems whose configuration may be copied to the federation. */
  @Override
  public List<SystemInfoV1> getSourceSystemsForCopyToFederation(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    cluster(baseUri, sessionToken, clusterUID);
    List<String> selected = selected(baseUri, sessionToken);
    List<SystemInfoV1> systems = new ArrayList<>();
    for (TPDStorageArray array : TPDApi.getInstance().arrays) {
      if (selected.contains(array.uid)) {
        SystemInfoV1 system = new SystemInfoV1();
        system.setUID(array.uid);
        system.setName(array.name);
        system.setModel(array.model);
        systems.add(system);
      }
    }
    return systems;
  }
}

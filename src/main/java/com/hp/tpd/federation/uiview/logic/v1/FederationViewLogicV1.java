package com.hp.tpd.federation.uiview.logic.v1;

import static com.hp.tpd.federation.logic.util.FederationViewUtil.arrayView;
import static com.hp.tpd.federation.logic.util.FederationViewUtil.arrayViews;
import static com.hp.tpd.federation.logic.util.FederationViewUtil.arrays;
import static com.hp.tpd.federation.logic.util.FederationViewUtil.cluster;
import static com.hp.tpd.federation.logic.util.FederationViewUtil.federations;

import com.hp.tpd.federation.logic.util.FederationUtil;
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

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.ws.rs.core.UriInfo;

public class FederationViewLogicV1 extends FederationMigrationViewLogic
    implements FederationViewLogic {
  /** Bits of FederationCopyConfigDialogDataViewV1.auths */
  public static final int AUTH_SYNC = 1, AUTH_COPY = 2;
  /** The oldest OS version of the arrays that zone themselves (Smart SAN). */
  private static final String SMART_SAN_OS = "3.3.1";

  private static List<String> selected(URI baseUri, String sessionToken) throws BaseException {
    return SessionCommunicator.getSessionContext(baseUri, sessionToken).getSelectedSystems();
  }

  private static List<TPDStorageArray> selectedArrays(URI baseUri, String sessionToken)
      throws BaseException {
    List<String> selected = selected(baseUri, sessionToken);
    return TPDApi.getInstance().arrays.stream().filter(a -> selected.contains(a.uid))
        .collect(Collectors.toList());
  }

  /** The federations managed here, for a known session. */
  private static List<TPDFederation> managed(URI baseUri, String sessionToken)
      throws BaseException {
    selected(baseUri, sessionToken);
    return federations().stream().filter(f -> f.managed).collect(Collectors.toList());
  }

  private static FederationClusterViewV1 view(TPDFederation federation) throws BaseException {
    return new FederationClusterViewV1(federation.uuid, federation.name, federation.version,
        arrays(federation.memberUIDs).stream().map(a -> a.name).collect(Collectors.toList()),
        federation.migrationSourceUIDs.size());
  }

  private static long capacityMiB(List<TPDStorageArray> arrays, boolean used) {
    return arrays.stream().flatMap(a -> a.cpgs.stream())
        .mapToLong(c -> used ? c.usedMiB : c.totalMiB).sum();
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
    return version(array.osVersion).compareTo(version(SMART_SAN_OS)) >= 0;
  }

  /** The version with its parts padded, so that versions compare as strings. */
  private static String version(String version) {
    return Arrays.stream(String.valueOf(version).split("\\.")).map(p -> String.format("%4s", p))
        .collect(Collectors.joining("."));
  }

  @Override
  public List<FederationClusterViewV1> getFederationClusterWrappers(URI baseUri,
      String sessionToken) throws BaseException {
    List<FederationClusterViewV1> views = new ArrayList<>();
    for (TPDFederation federation : managed(baseUri, sessionToken)) {
      views.add(view(federation));
    }
    return views;
  }

  @Override
  public Map<String, List<String>> getFederationSystemWWNsMap(URI baseUri, String sessionToken)
      throws BaseException {
    Map<String, List<String>> map = new LinkedHashMap<>();
    managed(baseUri, sessionToken).forEach(f -> map.put(f.uuid, new ArrayList<>(f.memberUIDs)));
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
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    return new FederationZoneViewV1(federation.uuid,
        FederationUtil.zones(arrays(federation.memberUIDs)));
  }

  @Override
  public FederationCapabilityViewV1 getFederationCapabilityWrapper(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    List<TPDStorageArray> members = arrays(federation.memberUIDs);
    return new FederationCapabilityViewV1(federation.uuid,
        members.stream().allMatch(FederationViewLogicV1::smartSan),
        new ArrayList<>(members.stream().flatMap(a -> a.ports.stream())
            .filter(p -> "PEER".equals(p.type)).map(p -> p.protocol)
            .collect(Collectors.toCollection(TreeSet::new))));
  }

  @Override
  public FederationPolicyViewV1 getFederationPolicyWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    return new FederationPolicyViewV1(cluster(baseUri, sessionToken, clusterUID).uuid,
        Arrays.asList("OFFLINE", "ONLINE", "MDM"), new TPDMigrationVolume().priority);
  }

  @Override
  public List<DeviceGet> getFederationSystems(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    return arrays(cluster(baseUri, sessionToken, clusterUID).memberUIDs).stream()
        .map(a -> new DeviceGet(a.uid, a.name, a.uid)).collect(Collectors.toList());
  }

  @Override
  public DeviceMapIndex getFederationClusterMapIndex(UriInfo uriInfo, String sessionToken,
      String clusterUID, Integer childLimit, CapacityUnit capacityUnit) throws BaseException {
    TPDFederation federation = cluster(uriInfo.getBaseUri(), sessionToken, clusterUID);
    List<TPDStorageArray> members = arrays(federation.memberUIDs);
    DeviceMapIndex index = new DeviceMapIndex(federation.uuid, federation.name, "federation",
        capacityUnit.fromMiB(capacityMiB(members, false)), capacityUnit.name());
    for (TPDStorageArray member : members) {
      index.addChild(new DeviceMapIndex(member.uid, member.name, "system", capacityUnit.fromMiB(
          capacityMiB(Collections.singletonList(member), false)), capacityUnit.name()), childLimit);
    }
    return index;
  }

  /** All selected systems; for a federation, those in no other federation on the arrays. */
  @Override
  public List<StorageArrayViewV1> getDialogDataForAvailFederatedSystems(URI baseUri,
      String sessionToken, Boolean useSmartSAN, String fedClusterUID) throws BaseException {
    Set<String> federated = new TreeSet<>();
    if (!fedClusterUID.isEmpty()) {
      cluster(fedClusterUID);
      federations().stream().filter(f -> !f.uuid.equals(fedClusterUID))
          .forEach(f -> federated.addAll(f.memberUIDs));
    }
    return selectedArrays(baseUri, sessionToken).stream()
        .filter(a -> !federated.contains(a.uid) && (!useSmartSAN || smartSan(a)))
        .map(a -> arrayView(a)).collect(Collectors.toList());
  }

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
      if (!federation.managed && selected.containsAll(federation.memberUIDs)) {
        views.add(fill(new FederationCreateDialogDataViewV1(), federation));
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
    dialog.setActiveMigrationCount(activeMigrations(federation));
    return dialog;
  }

  @Override
  public FederationClusterViewV1 getDialogDataForFederationUpgrade(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    return getFederationClusterWrapper(baseUri, sessionToken, clusterUID);
  }

  @Override
  public FederationEditDialogDataViewV1 getDialogDataForFederationSystemsImport(URI baseUri,
      String sessionToken, String federationUUID) throws BaseException {
    selected(baseUri, sessionToken);
    return fill(new FederationEditDialogDataViewV1(), FederationUtil.call(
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
    FederationCreateV1 body = parameters.convert(FederationCreateV1.class);
    Set<TPDStorageArray> systems = new LinkedHashSet<>();
    if (fedClusterUID != null && !fedClusterUID.isEmpty()) {
      systems.addAll(arrays(cluster(fedClusterUID).memberUIDs));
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
    return getDialogDataForSyncFederation(baseUri, sessionToken, clusterUID);
  }

  @Override
  public boolean isSyncFederationAuthorized(URI baseUri, String sessionToken, String clusterUID)
      throws BaseException {
    return (auths(baseUri, sessionToken, cluster(baseUri, sessionToken, clusterUID))
        & AUTH_SYNC) != 0;
  }

  @Override
  public List<SystemInfoV1> getSourceSystemsForCopyToFederation(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    cluster(baseUri, sessionToken, clusterUID);
    return selectedArrays(baseUri, sessionToken).stream()
        .map(a -> new SystemInfoV1(a.uid, a.name, a.model)).collect(Collectors.toList());
  }
}

package com.hp.tpd.federation.uiview.logic.v1;

import com.hp.tpd.federation.logic.util.FederationUtil;
import com.hp.tpd.federation.logic.util.PeerMotionUtil;
import com.hp.tpd.federation.uiview.logic.interfaces.PeerMotionViewLogic;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionBaseViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionChangePriorityViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionOverviewViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionVolumeSetViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionVolumeViewV1;
import com.hp.tpd.federation.web.v1.model.MigrationItemType;
import com.hp.tpd.federation.web.v1.model.MigrationType;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.locale.ViewUtils;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.federation.TPDFederation;
import com.tpd.inform.data.federation.TPDMigration;
import com.tpd.inform.data.federation.TPDMigrationVolume;
import com.tpd.inform.data.federation.TPDMigrationVolumeState;
import com.tpd.inform.data.provisioning.TPDTpType;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The peer-motion views, read from the migrations of the array API. */
public class PeerMotionViewLogicV1 implements PeerMotionViewLogic {

  @Override
  public List<PeerMotionBaseViewV1> getPeerMotions(URI baseUri, String sessionToken)
      throws BaseException {
    List<String> systems =
        SessionCommunicator.getSessionContext(baseUri, sessionToken).getSelectedSystems();
    synchronized (TPDApi.getInstance()) {
      return TPDApi.getInstance().migrations.stream()
          .filter(m -> m.scanned
              && (systems.contains(m.sourceUID) || systems.contains(m.destinationUID)))
          .map(m -> fill(new PeerMotionBaseViewV1(), m)).collect(Collectors.toList());
    }
  }

  @Override
  public Map<String, List<String>> getFederationSystemWWNsMap(URI baseUri, String sessionToken)
      throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    Map<String, List<String>> map = new TreeMap<>();
    synchronized (TPDApi.getInstance()) {
      for (TPDFederation federation : TPDApi.getInstance().federations) {
        if (federation.managed) {
          map.put(federation.name, new ArrayList<>(federation.memberUIDs));
        }
      }
    }
    return map;
  }

  @Override
  public PeerMotionBaseViewV1 getPeerMotion(URI baseUri, String sessionToken,
      String peerMotionUID) throws BaseException {
    return withMigration(baseUri, sessionToken, peerMotionUID,
        m -> authorize(baseUri, sessionToken, fill(new PeerMotionBaseViewV1(), m)));
  }

  @Override
  public PeerMotionOverviewViewV1 getPeerMotionOverview(URI baseUri, String sessionToken,
      String peerMotionUID) throws BaseException {
    return withMigration(baseUri, sessionToken, peerMotionUID, m -> {
      PeerMotionOverviewViewV1 overview =
          authorize(baseUri, sessionToken, fill(new PeerMotionOverviewViewV1(), m));
      overview.setVolumeCount(m.volumes.size());
      overview.setCompletedVolumeCount((int) m.volumes.stream()
          .filter(v -> v.state == TPDMigrationVolumeState.COMPLETED).count());
      overview.setVolumeSetCount(m.volumeSets.size());
      return overview;
    });
  }

  @Override
  public List<PeerMotionVolumeSetViewV1> getPeerMotionVolumeSets(URI baseUri,
      String sessionToken, String peerMotionUID) throws BaseException {
    return withMigration(baseUri, sessionToken, peerMotionUID, m -> {
      List<PeerMotionVolumeSetViewV1> sets = new ArrayList<>();
      for (String name : m.volumeSets) {
        List<String> members = systemsOf(m).flatMap(a -> a.volumeSets.stream())
            .filter(s -> s.name.equals(name)).findFirst().map(s -> s.members)
            .orElse(Collections.emptyList());
        Set<TPDMigrationVolumeState> states = m.volumes.stream()
            .filter(v -> members.contains(v.name)).map(v -> v.state).collect(Collectors.toSet());
        TPDMigrationVolumeState state = states.size() == 1 ? states.iterator().next()
            : states.isEmpty() ? TPDMigrationVolumeState.PENDING
            : states.contains(TPDMigrationVolumeState.FAILED) ? TPDMigrationVolumeState.FAILED
            : states.contains(TPDMigrationVolumeState.ABORTED) ? TPDMigrationVolumeState.ABORTED
            : TPDMigrationVolumeState.IMPORTING;
        PeerMotionVolumeSetViewV1 set = new PeerMotionVolumeSetViewV1();
        set.setName(name);
        set.setAssociatedResourceUid(m.uid);
        set.setState(localized(state));
        set.setStatus(PeerMotionUtil.getAtlasState(state));
        sets.add(set);
      }
      return sets;
    });
  }

  @Override
  public List<PeerMotionVolumeViewV1> getPeerMotionVolumes(URI baseUri, String sessionToken,
      String peerMotionUID) throws BaseException {
    return withMigration(baseUri, sessionToken, peerMotionUID, PeerMotionViewLogicV1::volumes);
  }

  @Override
  public PeerMotionChangePriorityViewV1 getDialogDataForPeerMotionChangePriority(URI baseUri,
      String sessionToken, String peerMotionUID) throws BaseException {
    return withMigration(baseUri, sessionToken, peerMotionUID, m -> {
      PeerMotionChangePriorityViewV1 dialog =
          authorize(baseUri, sessionToken, fill(new PeerMotionChangePriorityViewV1(), m));
      dialog.setVolumes(volumes(m));
      return dialog;
    });
  }

  @Override
  public PeerMotionBaseViewV1 getDialogDataForPeerMotionAction(URI baseUri, String sessionToken,
      String peerMotionUID, String action) throws BaseException {
    return getPeerMotion(baseUri, sessionToken, peerMotionUID);
  }

  private static List<PeerMotionVolumeViewV1> volumes(TPDMigration m) {
    List<PeerMotionVolumeViewV1> volumes = new ArrayList<>();
    for (TPDMigrationVolume volume : m.volumes) {
      TPDTpType type = systemsOf(m).flatMap(a -> a.volumes.stream())
          .filter(v -> v.name.equals(volume.name)).findFirst()
          .map(v -> parse(TPDTpType.class, v.provisioningType, null)).orElse(null);
      PeerMotionVolumeViewV1 view = new PeerMotionVolumeViewV1();
      view.setName(volume.name);
      view.setAssociatedResourceUid(m.uid);
      view.setState(localized(volume.state));
      view.setStatus(PeerMotionUtil.getAtlasState(volume.state));
      view.setPriority(volume.priority);
      view.setProvisioningType(type != null ? type.toLocalizedString()
          : ViewUtils.localizedString("PeerMotions.filters.provisioningType.unknown", "Unknown"));
      volumes.add(view);
    }
    return volumes;
  }

  /** Runs the view of a migration under the inventory lock; 401 for an unknown session. */
  private static <T> T withMigration(URI baseUri, String sessionToken, String uid,
      Function<TPDMigration, T> view) throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    synchronized (TPDApi.getInstance()) {
      try {
        return view.apply(TPDApi.getInstance().getMigrationManager().getMigration(uid));
      } catch (TPDException e) {
        throw FederationUtil.toBaseException(e);
      }
    }
  }

  private static <V extends PeerMotionBaseViewV1> V fill(V view, TPDMigration m) {
    view.setUID(m.uid);
    view.setSourceSystem(systemName(m.sourceUID));
    view.setDestinationSystem(systemName(m.destinationUID));
    view.setDestinationSystemUID(m.destinationUID);
    view.setFederationCluster(TPDApi.getInstance().federations.stream()
        .filter(f -> f.uuid.equals(m.federationUuid)).map(f -> f.name).findFirst().orElse(null));
    view.setMigrationType(
        parse(MigrationType.class, m.migrationType, MigrationType.UNKNOWN).getLocalizedString());
    view.setResourceType(parse(MigrationItemType.class, m.resourceType, MigrationItemType.UNKNOWN)
        .getLocalizedString());
    view.setMigrationState(
        ViewUtils.localizedString("MigrationState." + m.state.name(), m.state.name()));
    return view;
  }

  /** Sets operationAuthorized: whether the session may act on the destination system. */
  private static <V extends PeerMotionBaseViewV1> V authorize(URI baseUri, String sessionToken,
      V view) {
    try {
      FederationUtil.validateOperationAuthorized(baseUri, sessionToken,
          view.getFederationCluster(), Collections.singletonList(view.getDestinationSystemUID()),
          TPDOperation.FED_EDIT);
      view.setOperationAuthorized(true);
    } catch (BaseException e) {
      view.setOperationAuthorized(false);
    }
    return view;
  }

  /** The source and destination arrays of a migration that the inventory holds. */
  private static Stream<TPDStorageArray> systemsOf(TPDMigration m) {
    return Stream.of(m.sourceUID, m.destinationUID).map(PeerMotionViewLogicV1::system)
        .filter(Objects::nonNull);
  }

  private static TPDStorageArray system(String uid) {
    TPDApi api = TPDApi.getInstance();
    return Stream.concat(api.arrays.stream(), api.externalArrays.stream())
        .filter(a -> a.uid.equalsIgnoreCase(uid)).findFirst().orElse(null);
  }

  private static String systemName(String uid) {
    TPDStorageArray array = system(uid);
    return array != null ? array.name : uid;
  }

  private static String localized(TPDMigrationVolumeState state) {
    return ViewUtils.localizedString("VolumeMigrationState." + state.name(), state.name());
  }

  private static <E extends Enum<E>> E parse(Class<E> type, String name, E fallback) {
    for (E value : type.getEnumConstants()) {
      if (value.name().equalsIgnoreCase(name)) {
        return value;
      }
    }
    return fallback;
  }
}

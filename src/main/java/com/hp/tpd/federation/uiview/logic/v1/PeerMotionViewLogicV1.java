/*
 * Builds the peer-motion (migration) views for the UI from the migrations and arrays held by the
 * shared TPDApi singleton. Each single-migration method goes through withMigration, which fetches
 * the session context, locks the TPDApi instance and looks up the migration by uid. The view is
 * then built while that lock is held. fill copies names and localized type and state text, view
 * adds a FED_EDIT authorization flag, and allowing narrows that flag by what the migration manager
 * permits for an action. row fills the volume and volume-set rows, with volume details looked up
 * on the migration's source and destination arrays.
 */
package com.hp.tpd.federation.uiview.logic.v1;

import com.hp.tpd.federation.logic.util.FederationUtil;
import com.hp.tpd.federation.logic.util.PeerMotionUtil;
import com.hp.tpd.federation.uiview.logic.interfaces.PeerMotionViewLogic;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionBaseViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionChangePriorityViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionOverviewViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionVolumeSetViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionVolumeViewV1;
import com.hp.tpd.federation.uiview.v1.wrappers.peermotion.PeerMotionPerformActionViewWrapperV1;
import com.hp.tpd.federation.web.v1.model.MigrationItemType;
import com.hp.tpd.federation.web.v1.model.MigrationType;
import com.hp.tpd.federation.web.v1.model.PeerMotionPerformActionMultiV1;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.locale.ViewUtils;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.federation.TPDMigration;
import com.tpd.inform.data.federation.TPDMigrationVolume;
import com.tpd.inform.data.federation.TPDMigrationVolumeState;
import com.tpd.inform.data.provisioning.TPDTpType;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PeerMotionViewLogicV1 implements PeerMotionViewLogic {

  @Override
  public List<PeerMotionBaseViewV1> getPeerMotions(URI baseUri, String sessionToken)
      throws BaseException {
    // Only the session's selected systems count: a scanned migration is listed when its source or
    // destination uid is among them.
    List<String> systems =
        SessionCommunicator.getSessionContext(baseUri, sessionToken).getSelectedSystems();
    // The stream is collected inside the block, so the whole list is read under the singleton's
    // lock.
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
    return FederationUtil.federationSystemWWNsMap(baseUri, sessionToken);
  }

  @Override
  public PeerMotionBaseViewV1 getPeerMotion(URI baseUri, String sessionToken,
      String peerMotionUID) throws BaseException {
    // Authorization comes from view's FED_EDIT check only; no action-specific narrowing is applied
    // here.
    return withMigration(baseUri, sessionToken, peerMotionUID,
        m -> view(baseUri, sessionToken, new PeerMotionBaseViewV1(), m));
  }

  @Override
  public PeerMotionOverviewViewV1 getPeerMotionOverview(URI baseUri, String sessionToken,
      String peerMotionUID) throws BaseException {
    return withMigration(baseUri, sessionToken, peerMotionUID, m -> {
      // The long count is cast to int; with 5 volumes of which 3 are COMPLETED, the overview
      // receives (5, 3, number of volume sets).
      int completed = (int) m.volumes.stream()
          .filter(v -> v.state == TPDMigrationVolumeState.COMPLETED).count();
      return view(baseUri, sessionToken,
          new PeerMotionOverviewViewV1(m.volumes.size(), completed, m.volumeSets.size()), m);
    });
  }

  @Override
  public List<PeerMotionVolumeSetViewV1> getPeerMotionVolumeSets(URI baseUri,
      String sessionToken, String peerMotionUID) throws BaseException {
    return withMigration(baseUri, sessionToken, peerMotionUID, m -> {
      List<PeerMotionVolumeSetViewV1> sets = new ArrayList<>();
      for (String name : m.volumeSets) {
        // Members come from the first set with this name on the source array, then on the
        // destination array; when neither has it, members is empty, no volume matches below and
        // the set is reported as COMPLETED.
        List<String> members = systemsOf(m).flatMap(a -> a.volumeSets.stream())
            .filter(s -> s.name.equals(name)).findFirst().map(s -> s.members)
            .orElse(Collections.emptyList());
        // completed once all its volumes are, else as its first unfinished volume
        TPDMigrationVolumeState state = m.volumes.stream()
            .filter(v -> members.contains(v.name) && v.state != TPDMigrationVolumeState.COMPLETED)
            .map(v -> v.state).findFirst().orElse(TPDMigrationVolumeState.COMPLETED);
        sets.add(row(new PeerMotionVolumeSetViewV1(), m, name, state));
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
    // The dialog lists every volume, and stays authorized only if FED_EDIT passes and the manager
    // allows "change the priority of".
    return withMigration(baseUri, sessionToken, peerMotionUID, m -> allowing(view(baseUri,
        sessionToken, new PeerMotionChangePriorityViewV1(volumes(m)), m), m,
        "change the priority of"));
  }

  @Override
  public List<PeerMotionPerformActionViewWrapperV1> getDialogDataForPeerMotionMultiSelectAction(
      URI baseUri, String sessionToken,
      JsonActionParameters<PeerMotionPerformActionMultiV1> parameters) throws BaseException {
    PeerMotionPerformActionMultiV1 body = parameters.convert(PeerMotionPerformActionMultiV1.class);
    List<PeerMotionPerformActionViewWrapperV1> rows = new ArrayList<>();
    // A null body hands a null uid list to FederationUtil.required under the name "uids".
    for (String uid : FederationUtil.required(body == null ? null : body.getUids(), "uids")) {
      // Each uid takes and releases the lock separately, so the rows are not read in one locked
      // pass.
      rows.add(withMigration(baseUri, sessionToken, uid, m -> view(baseUri, sessionToken,
          new PeerMotionPerformActionViewWrapperV1(m.volumes.size()), m)));
    }
    return rows;
  }

  @Override
  public PeerMotionBaseViewV1 getDialogDataForPeerMotionAction(URI baseUri, String sessionToken,
      String peerMotionUID, String action) throws BaseException {
    return withMigration(baseUri, sessionToken, peerMotionUID,
        m -> allowing(view(baseUri, sessionToken, new PeerMotionBaseViewV1(), m), m, action));
  }

  /**
   * The flag can only be cleared here, never set: an unauthorized view stays unauthorized whatever
   * the manager allows.
   */
  private static <V extends PeerMotionBaseViewV1> V allowing(V view, TPDMigration m,
      String action) {
    view.setOperationAuthorized(view.isOperationAuthorized()
        && TPDApi.getInstance().getMigrationManager().allows(m, action));
    return view;
  }

  private static List<PeerMotionVolumeViewV1> volumes(TPDMigration m) {
    List<PeerMotionVolumeViewV1> volumes = new ArrayList<>();
    for (TPDMigrationVolume volume : m.volumes) {
      // The volume is found by name on the source array, then the destination; an unmatched
      // provisioningType parses to null, Optional.map turns that into empty, and the localized
      // "Unknown" text is used.
      String type = systemsOf(m).flatMap(a -> a.volumes.stream())
          .filter(v -> v.name.equals(volume.name)).findFirst()
          .map(v -> parse(TPDTpType.class, v.provisioningType, null))
          .map(TPDTpType::toLocalizedString).orElse(ViewUtils
              .localizedString("PeerMotions.filters.provisioningType.unknown", "Unknown"));
      volumes.add(
          row(new PeerMotionVolumeViewV1(volume.priority, type), m, volume.name, volume.state));
    }
    return volumes;
  }

  /**
   * The session context is fetched before locking; the getMigration lookup goes through
   * FederationUtil.call, and the function runs while the lock is still held.
   */
  private static <T> T withMigration(URI baseUri, String sessionToken, String uid,
      Function<TPDMigration, T> view) throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    synchronized (TPDApi.getInstance()) {
      return view.apply(
          FederationUtil.call(() -> TPDApi.getInstance().getMigrationManager().getMigration(uid)));
    }
  }

  /**
   * Fills the view, then grants authorization only when FED_EDIT is validated against the
   * destination system alone.
   */
  private static <V extends PeerMotionBaseViewV1> V view(URI baseUri, String sessionToken,
      V view, TPDMigration m) {
    fill(view, m);
    try {
      FederationUtil.validateOperationAuthorized(baseUri, sessionToken, m.federationUuid,
          Collections.singletonList(m.destinationUID), TPDOperation.FED_EDIT);
      view.setOperationAuthorized(true);
    } catch (BaseException e) {
      view.setOperationAuthorized(false);
    }
    return view;
  }

  private static <V extends PeerMotionBaseViewV1> V fill(V view, TPDMigration m) {
    // Unrecognized migration or resource types fall back to UNKNOWN; the state is localized under
    // "MigrationState." plus its name, with the raw name as the default text.
    view.describe(m.uid, systemName(m.sourceUID), systemName(m.destinationUID), m.destinationUID,
        m.federationUuid,
        parse(MigrationType.class, m.migrationType, MigrationType.UNKNOWN).getLocalizedString(),
        parse(MigrationItemType.class, m.resourceType, MigrationItemType.UNKNOWN)
            .getLocalizedString(),
        ViewUtils.localizedString("MigrationState." + m.state.name(), m.state.name()));
    return view;
  }

  private static Stream<TPDStorageArray> systemsOf(TPDMigration m) {
    // Source comes before destination, and each uid yields at most one array, so at most two
    // arrays come back.
    return Stream.of(m.sourceUID, m.destinationUID).flatMap(PeerMotionViewLogicV1::system);
  }

  private static Stream<TPDStorageArray> system(String uid) {
    TPDApi api = TPDApi.getInstance();
    // Local arrays are searched before external ones, uids match case-insensitively, and limit(1)
    // keeps only the first match.
    return Stream.concat(api.arrays.stream(), api.externalArrays.stream())
        .filter(a -> a.uid.equalsIgnoreCase(uid)).limit(1);
  }

  private static String systemName(String uid) {
    // When no array matches, the uid itself is shown as the name.
    return system(uid).findFirst().map(a -> a.name).orElse(uid);
  }

  private static <R extends PeerMotionVolumeSetViewV1> R row(R row, TPDMigration m, String name,
      TPDMigrationVolumeState state) {
    row.setName(name);
    row.setAssociatedResourceUid(m.uid);
    // The state text uses the "VolumeMigrationState." key with the raw name as fallback, while
    // status comes from PeerMotionUtil.getAtlasState.
    row.setState(ViewUtils.localizedString("VolumeMigrationState." + state.name(), state.name()));
    row.setStatus(PeerMotionUtil.getAtlasState(state));
    return row;
  }

  /**
   * Matches enum constant names case-insensitively and returns the first hit; a null or unknown
   * name matches nothing and yields the fallback, which may itself be null.
   */
  private static <E extends Enum<E>> E parse(Class<E> type, String name, E fallback) {
    for (E value : type.getEnumConstants()) {
      if (value.name().equalsIgnoreCase(name)) {
        return value;
      }
    }
    return fallback;
  }
}

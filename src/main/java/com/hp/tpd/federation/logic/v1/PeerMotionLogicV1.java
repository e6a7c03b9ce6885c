/*
 * Runs actions on peer motions through the migration manager of the TPDApi singleton. authorize
 * checks each UID: it checks the session, looks up the migration, requires FED_EDIT rights on its
 * destination array and asks the manager whether the migration can take the action. Only when
 * every UID passes does any action run. Each action then runs as its own finished task, one after
 * another, under the lock in FederationUtil.runTask.
 */
package com.hp.tpd.federation.logic.v1;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.federation.logic.interfaces.PeerMotionLogic;
import com.hp.tpd.federation.logic.util.FederationUtil;
import com.hp.tpd.federation.web.v1.model.PeerMotionChangePriorityVolumeV1;
import com.hp.tpd.federation.web.v1.model.PeerMotionPerformActionMultiV1;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDMigrationManager;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.federation.TPDMigration;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PeerMotionLogicV1 implements PeerMotionLogic {

  @Override
  public ApplicationTaskResponse performPeerMotionAction(URI baseUri, String sessionToken,
      String peerMotionUID, String action) throws BaseException {
    // The list passed on holds one UID and the multi form adds one task per UID, so get(0) is that
    // task.
    return performPeerMotionMultiAction(baseUri, sessionToken,
        Collections.singletonList(peerMotionUID), action).get(0);
  }

  @Override
  public List<ApplicationTaskResponse> performPeerMotionMultiAction(URI baseUri,
      String sessionToken, List<String> peerMotionUIDs, String action) throws BaseException {
    // Every UID is checked before any action runs, so one failed check leaves every migration
    // untouched.
    for (String uid : peerMotionUIDs) {
      authorize(baseUri, sessionToken, uid, action);
    }
    TPDMigrationManager manager = TPDApi.getInstance().getMigrationManager();
    List<ApplicationTaskResponse> tasks = new ArrayList<>();
    for (String uid : peerMotionUIDs) {
      // The uid and the action are captured on each pass, and the action name chooses which
      // manager call runs.
      tasks.add(FederationUtil.runTask(baseUri, action + " peer motion " + uid, () -> {
        switch (action) {
          case "resume": manager.resumeMigration(uid); break;
          case "retry": manager.retryMigration(uid); break;
          case "abort": manager.abortMigration(uid); break;
          case "delete": manager.deleteMigration(uid); break;
          case "takeover": manager.takeoverMigration(uid); break;
        }
        return "Peer motion " + uid + ": " + action + " done";
      }));
    }
    return tasks;
  }

  @Override
  public List<ApplicationTaskResponse> performPeerMotionMultiAction(URI baseUri,
      String sessionToken, JsonActionParameters<PeerMotionPerformActionMultiV1> parameters,
      String action) throws BaseException {
    PeerMotionPerformActionMultiV1 body = parameters.convert(PeerMotionPerformActionMultiV1.class);
    // A missing body or uids list gives a 400 naming uids.
    return performPeerMotionMultiAction(baseUri, sessionToken,
        FederationUtil.required(body == null ? null : body.getUids(), "uids"), action);
  }

  @Override
  public ApplicationTaskResponse changePriorityPeerMotionAction(URI baseUri, String sessionToken,
      String peerMotionUID, JsonActionParameters<PeerMotionChangePriorityVolumeV1> parameters)
      throws BaseException {
    PeerMotionChangePriorityVolumeV1 body =
        parameters.convert(PeerMotionChangePriorityVolumeV1.class);
    // Checked before authorize, so a missing volumes list gives 400 even when the session is
    // unknown; past this point body is non-null, because required throws when it is null.
    List<String> volumes =
        FederationUtil.required(body == null ? null : body.getVolumes(), "volumes");
    authorize(baseUri, sessionToken, peerMotionUID, "change the priority of");
    return FederationUtil.runTask(baseUri, "changepriority peer motion " + peerMotionUID, () -> {
      TPDApi.getInstance().getMigrationManager().changeVolumePriority(peerMotionUID, volumes,
          body.getPriority());
      return "Priority of " + volumes + " set to " + body.getPriority();
    });
  }

  private static void authorize(URI baseUri, String sessionToken, String uid, String action)
      throws BaseException {
    // The context lookup makes an unknown session fail before the migration is fetched.
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    TPDMigrationManager manager = TPDApi.getInstance().getMigrationManager();
    TPDMigration migration = FederationUtil.call(() -> manager.getMigration(uid));
    // Rights are checked on the destination array only, and always as FED_EDIT whatever the action
    // is.
    FederationUtil.validateOperationAuthorized(baseUri, sessionToken, migration.federationUuid,
        Collections.singletonList(migration.destinationUID), TPDOperation.FED_EDIT);
    // A TPDException from the state check leaves as BaseException with its status, so the action
    // never runs.
    FederationUtil.call(() -> manager.inState(uid, action));
  }
}

/*
 * Declares the actions on peer motions: a named action on one or many of them, given either as a
 * UID list or as a JSON body, and changing the priority of volumes in one. Each call yields one
 * ApplicationTaskResponse per peer motion acted on. In PeerMotionLogicV1 the single-UID form is
 * the multi form called with a one-element list.
 */
package com.hp.tpd.federation.logic.interfaces;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.federation.web.v1.model.PeerMotionChangePriorityVolumeV1;
import com.hp.tpd.federation.web.v1.model.PeerMotionPerformActionMultiV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;

import java.net.URI;
import java.util.List;

public interface PeerMotionLogic {

  ApplicationTaskResponse performPeerMotionAction(URI baseUri, String sessionToken,
      String peerMotionUID, String action) throws BaseException;

  List<ApplicationTaskResponse> performPeerMotionMultiAction(URI baseUri, String sessionToken,
      List<String> peerMotionUIDs, String action) throws BaseException;

  List<ApplicationTaskResponse> performPeerMotionMultiAction(URI baseUri, String sessionToken,
      JsonActionParameters<PeerMotionPerformActionMultiV1> parameters, String action)
      throws BaseException;

  ApplicationTaskResponse changePriorityPeerMotionAction(URI baseUri, String sessionToken,
      String peerMotionUID, JsonActionParameters<PeerMotionChangePriorityVolumeV1> parameters)
      throws BaseException;
}

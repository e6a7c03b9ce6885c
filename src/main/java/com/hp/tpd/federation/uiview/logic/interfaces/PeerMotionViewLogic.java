/*
 * Declares the view queries behind the peer-motion screens: listing peer motions, reading one with
 * its overview, volume sets and volumes, and building dialog data for priority changes and for
 * single or multi-select actions. Every call takes the base URI and session token and may fail
 * with BaseException.
 */
package com.hp.tpd.federation.uiview.logic.interfaces;

import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionBaseViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionChangePriorityViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionOverviewViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionVolumeSetViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionVolumeViewV1;
import com.hp.tpd.federation.uiview.v1.wrappers.peermotion.PeerMotionPerformActionViewWrapperV1;
import com.hp.tpd.federation.web.v1.model.PeerMotionPerformActionMultiV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;

import java.net.URI;
import java.util.List;
import java.util.Map;

public interface PeerMotionViewLogic {
  List<PeerMotionBaseViewV1> getPeerMotions(URI baseUri, String sessionToken) throws BaseException;

  /**
   * Same signature as FederationViewLogic.getFederationSystemWWNsMap.
   */
  Map<String, List<String>> getFederationSystemWWNsMap(URI baseUri, String sessionToken)
      throws BaseException;

  PeerMotionBaseViewV1 getPeerMotion(URI baseUri, String sessionToken, String peerMotionUID)
      throws BaseException;

  PeerMotionOverviewViewV1 getPeerMotionOverview(URI baseUri, String sessionToken,
      String peerMotionUID) throws BaseException;

  List<PeerMotionVolumeSetViewV1> getPeerMotionVolumeSets(URI baseUri, String sessionToken,
      String peerMotionUID) throws BaseException;

  List<PeerMotionVolumeViewV1> getPeerMotionVolumes(URI baseUri, String sessionToken,
      String peerMotionUID) throws BaseException;

  PeerMotionChangePriorityViewV1 getDialogDataForPeerMotionChangePriority(URI baseUri,
      String sessionToken, String peerMotionUID) throws BaseException;

  /**
   * The selection arrives as a JsonActionParameters body and several wrappers come back.
   */
  List<PeerMotionPerformActionViewWrapperV1> getDialogDataForPeerMotionMultiSelectAction(
      URI baseUri, String sessionToken,
      JsonActionParameters<PeerMotionPerformActionMultiV1> parameters) throws BaseException;

  /**
   * The single-motion variant names its motion by UID and the action as a plain string.
   */
  PeerMotionBaseViewV1 getDialogDataForPeerMotionAction(URI baseUri, String sessionToken,
      String peerMotionUID, String action) throws BaseException;
}

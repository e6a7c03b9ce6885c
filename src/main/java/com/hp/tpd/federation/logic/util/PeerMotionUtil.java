package com.hp.tpd.federation.logic.util;

import com.hp.tpd.share.locale.ViewUtils;
import com.tpd.inform.data.federation.TPDMigrationVolumeState;

import java.util.Arrays;

import javax.ws.rs.core.UriInfo;

/** Helpers of the peer-motion views: the peer motion a query names, the atlas (health) states. */
public class PeerMotionUtil {
  /** The query parameter naming the peer motion; rows carry it under the same property name. */
  public static final String ASSOCIATED_RESOURCE_UID = "associatedResourceUid";

  private enum AtlasState { NORMAL, WARNING, CRITICAL, UNKNOWN }

  public static String getAssociatedResourceUid(UriInfo uriInfo) {
    return uriInfo.getQueryParameters().getFirst(ASSOCIATED_RESOURCE_UID);
  }

  public static String[] getAtlasStateFilterableEnum() {
    return Arrays.stream(AtlasState.values()).map(PeerMotionUtil::localized).toArray(String[]::new);
  }

  /** The atlas state of a migrating volume (or volume set) in the given state. */
  public static String getAtlasState(TPDMigrationVolumeState state) {
    return localized(state == TPDMigrationVolumeState.FAILED ? AtlasState.CRITICAL
        : state == TPDMigrationVolumeState.ABORTED ? AtlasState.WARNING : AtlasState.NORMAL);
  }

  private static String localized(AtlasState state) {
    return ViewUtils.localizedString("AtlasState." + state.name(), state.name());
  }
}

/*
 * Maps migration volume states to localized health labels and reads the associatedResourceUid
 * query parameter. FAILED becomes CRITICAL, ABORTED becomes WARNING and every other state NORMAL,
 * so UNKNOWN appears only among the filter values. Labels are looked up under AtlasState. plus the
 * name, falling back to the bare name.
 */
package com.hp.tpd.federation.logic.util;

import com.hp.tpd.share.locale.ViewUtils;
import com.tpd.inform.data.federation.TPDMigrationVolumeState;

import java.util.Arrays;

import javax.ws.rs.core.UriInfo;

public class PeerMotionUtil {
  private enum AtlasState { NORMAL, WARNING, CRITICAL, UNKNOWN }

  public static String getAssociatedResourceUid(UriInfo uriInfo) {
    // Gives the first value when the parameter is repeated and null when it is absent.
    return uriInfo.getQueryParameters().getFirst("associatedResourceUid");
  }

  public static String[] getAtlasStateFilterableEnum() {
    return Arrays.stream(AtlasState.values()).map(PeerMotionUtil::localized).toArray(String[]::new);
  }

  public static String getAtlasState(TPDMigrationVolumeState state) {
    return localized(state == TPDMigrationVolumeState.FAILED ? AtlasState.CRITICAL
        : state == TPDMigrationVolumeState.ABORTED ? AtlasState.WARNING : AtlasState.NORMAL);
  }

  private static String localized(AtlasState state) {
    return ViewUtils.localizedString("AtlasState." + state.name(), state.name());
  }
}

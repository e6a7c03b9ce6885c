// Stand-in for the host console's user preferences, read from the caller's client preferences.
package com.hp.tpd.share.preferences;

import com.hp.tpd.foundation.web.ClientPreferencesSessionDataFilter;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;

import javax.ws.rs.core.UriInfo;

public class UserPreferences {
  public static CapacityUnit getUserCapacityUnit(UriInfo uriInfo, String key,
      CapacityUnit fallback) {
    String unit = ClientPreferencesSessionDataFilter.getPreferences().get(key);
    try {
      return unit == null ? fallback : CapacityUnit.valueOf(unit);
    } catch (IllegalArgumentException e) {
      return fallback;
    }
  }
}

// Stand-in for the host console's session data filter: the caller's client preferences.
package com.hp.tpd.foundation.web;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.share.BaseException;

import java.util.Collections;
import java.util.Map;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;

public class ClientPreferencesSessionDataFilter implements ContainerRequestFilter {
  private static final ThreadLocal<Map<String, String>> PREFERENCES =
      ThreadLocal.withInitial(Collections::emptyMap);

  @Override
  public void filter(ContainerRequestContext request) {
    String token = request.getHeaderString("Authorization");
    Map<String, String> preferences = Collections.emptyMap();
    try {
      if (token != null) {
        preferences = SessionCommunicator
            .getSessionContext(request.getUriInfo().getRequestUri(), token).preferences;
      }
    } catch (BaseException e) {
      // no session, no preferences
    }
    PREFERENCES.set(preferences);
  }

  public static Map<String, String> getPreferences() {
    return PREFERENCES.get();
  }
}

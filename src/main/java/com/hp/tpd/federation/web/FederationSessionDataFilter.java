package com.hp.tpd.federation.web;

import com.hp.tpd.foundation.web.ClientPreferencesSessionDataFilter;

import javax.ws.rs.ext.Provider;

/**
 * Federation session data filter.
 *
 */
@Provider
public class FederationSessionDataFilter extends ClientPreferencesSessionDataFilter {
  // no overrides at this time
}

/*
 * Registers the shared logging filter, marked @Logged, unchanged for this app.
 */
package com.hp.tpd.federation.web;

import com.hp.tpd.share.resteasy.filters.Logged;
import com.hp.tpd.share.resteasy.filters.LoggingFilter;

import javax.ws.rs.ext.Provider;

@Provider
@Logged
public class FederationLoggingFilter extends LoggingFilter {
	// no overrides at this time
}

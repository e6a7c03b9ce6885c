package com.hp.tpd.federation.web;

import com.hp.tpd.foundation.resteasy.filters.AuditingFilter;

import javax.ws.rs.ext.Provider;

@Provider
public class FederationAuditingFilter extends AuditingFilter {
  // no overrides at this time
}

/*
 * Supplies one shared Jackson ObjectMapper, built by WebUtil, for UTF-8 JSON responses.
 */
package com.hp.tpd.federation.web;

import com.hp.tpd.share.web.wrappers.util.WebUtil;

import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * A {@link ContextResolver} supplying the jackson {@link ObjectMapper}.
 */
@Provider
@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
public class FederationContextResolver implements ContextResolver<ObjectMapper> {
  private ObjectMapper objectMapper = null;

  public FederationContextResolver() {
    objectMapper = WebUtil.initResolverObjectMapper();
  }

  @Override
  public ObjectMapper getContext(final Class<?> type) {
    // Ignores the requested type and returns, for every class, the same mapper instance built in
    // the constructor.
    return objectMapper;
  }

}

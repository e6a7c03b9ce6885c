// Stand-in for the host console's auditing: a line for each request that changes something.
package com.hp.tpd.foundation.resteasy.filters;

import com.hp.tpd.share.logger.Logger;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;

public class AuditingFilter implements ContainerResponseFilter {
  private static final Logger logger = Logger.getLogger(AuditingFilter.class);

  @Override
  public void filter(ContainerRequestContext request, ContainerResponseContext response) {
    if (!"GET".equals(request.getMethod()) && !"HEAD".equals(request.getMethod())
        && !"OPTIONS".equals(request.getMethod())) {
      logger.info("AUDIT " + request.getMethod() + " " + request.getUriInfo().getPath()
          + " status " + response.getStatus());
    }
  }
}

// Stand-in for the host console's hypermedia response filter: the links are already absolute
// here, so an answer passes as it is.
package com.hp.tpd.share.resteasy.filters;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;

public class HypermediaResponseFilter implements ContainerResponseFilter {
  @Override
  public void filter(ContainerRequestContext request, ContainerResponseContext response) {
  }
}

// Stand-in for the host console's hypermedia filter: an answer whose body has a self link
// names it in the Content-Location header.
package com.hp.tpd.share.resteasy.filters;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;

public class HypermediaResponseFilter implements ContainerResponseFilter {
  @Override
  public void filter(ContainerRequestContext request, ContainerResponseContext response) {
    if (response.getEntity() instanceof BaseHypermedia) {
      String self = ((BaseHypermedia) response.getEntity()).getHref("self");
      if (self != null) {
        response.getHeaders().putSingle("Content-Location", self);
      }
    }
  }
}

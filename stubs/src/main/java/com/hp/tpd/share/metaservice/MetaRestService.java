// Stand-in for the host console's meta service: the module's build version and the API versions
// its logic modules serve.
package com.hp.tpd.share.metaservice;

import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;

import java.util.Collections;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

public class MetaRestService extends ServerResource {
  @GET
  @Path("/buildversion")
  @Produces("application/json;charset=UTF-8")
  @RegisterLinkRelation("buildversion")
  public Response getBuildVersion() {
    String version = getClass().getPackage().getImplementationVersion();
    return okResponse(Collections.singletonMap("buildVersion",
        version == null ? "development" : version));
  }

  @GET
  @Path("/availableversions")
  @Produces("application/json;charset=UTF-8")
  @RegisterLinkRelation("availableversions")
  public Response getApiVersions() {
    return okResponse(Collections.singletonMap("versions", getAvailableVersions()));
  }
}

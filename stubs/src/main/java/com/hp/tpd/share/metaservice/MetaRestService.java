// Stand-in for the host console's meta service: the module's build version, as its build writes
// it in buildversion.properties, and the API versions its logic modules serve.
package com.hp.tpd.share.metaservice;

import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Properties;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

public class MetaRestService extends ServerResource {
  @GET
  @Path("/buildversion")
  @Produces("application/json;charset=UTF-8")
  @RegisterLinkRelation("buildversion")
  public Response getBuildVersion() throws IOException {
    Properties build = new Properties();
    try (InputStream in = getClass().getResourceAsStream("/buildversion.properties")) {
      build.load(in);
    }
    return okResponse(build);
  }

  @GET
  @Path("/availableversions")
  @Produces("application/json;charset=UTF-8")
  @RegisterLinkRelation("availableversions")
  public Response getApiVersions() {
    return okResponse(Collections.singletonMap("versions", getAvailableVersions()));
  }
}

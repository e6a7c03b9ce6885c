/*
 * Checks what starting FederationRestApp sets up on the shared test server: the meta endpoints,
 * the federation megamenu and relation path, the search index action, the arrays loaded into
 * TPDMigrationUtil, and its server UID. It then tests the megamenu's access check and how runtime
 * faults are turned into JSON error replies, both through the server and by calling the handler
 * directly.
 */
package com.hp.tpd.federation.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.federation.TestServer;
import com.hp.tpd.resteasy.apps.SsmcApplicationInitializer;
import com.hp.tpd.share.search.SearchIndexDiscovery;
import com.hp.tpd.share.server.ServerUuid;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.internal.util.TPDMigrationUtil;

import java.net.URI;
import java.util.Collections;
import java.util.function.BiFunction;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class FederationRestAppTest {

  @Test
  public void startRegistersTheModuleAndItsListeners() throws Exception {
    // the pom's version
    assertTrue(TestServer.call("GET", "/metaservice/buildversion", null, null).json()
        .get("buildVersion").asText().matches("\\d+\\.\\d+.*"));
    // Only version 1 of the REST API is advertised.
    assertEquals("[\"1\"]", TestServer.call("GET", "/metaservice/availableversions", null, null)
        .json().get("versions").toString());
    assertTrue(SsmcApplicationInitializer.getMegaMenus("federation").containsKey("federation"));
    assertEquals("/federation/REST/metaservice/availableversions",
        SsmcApplicationInitializer.getRelationPath("federation", "metaservice", "availableversions"));
    // The federations index is registered with CREATE as its only action.
    assertEquals(Collections.singletonList(SearchIndexDiscovery.Action.CREATE),
        SearchIndexDiscovery.INSTANCE.getActions("federations"));
    // The first inventory array is among those the migration utility loaded at start.
    assertTrue(TPDMigrationUtil.getInstance().getLoadedArrayUIDs()
        .contains(TPDApi.getInstance().arrays.get(0).uid));
    // The server UID may still be null when the test runs, so it is polled up to 100 times at 20
    // ms, about 2 seconds, before the comparison.
    for (int i = 0; i < 100 && TPDMigrationUtil.getInstance().getServerUID() == null; i++) {
      Thread.sleep(20);
    }
    assertEquals(ServerUuid.getServerUuid(), TPDMigrationUtil.getInstance().getServerUID());
  }

  @Test
  public void federationMegaMenuNeedsASessionAndALicensedArray() throws Exception {
    new FederationRestApp();
    // The check takes the request URI and a session token and answers whether the federation menu
    // shows.
    BiFunction<URI, String, Boolean> check =
        SsmcApplicationInitializer.getMegaMenus("federation").get("federation");
    URI uri = URI.create("http://localhost/federation");
    // An unknown token never passes, whatever the inventory holds.
    assertFalse(check.apply(uri, "no-such-token"));
    // the admin session selects an array the inventory lacks; the licence check refuses the rest
    assertFalse(check.apply(uri, TestServer.ADMIN));
  }

  @Test
  public void runtimeFaultsAnswerTheirStatusAsJson() throws Exception {
    TestServer.Reply missing = TestServer.call("GET", "/no/such/path", null, null);
    assertEquals(404, missing.status);
    JsonNode body = missing.json();
    // Even a path outside every service answers with the module's JSON error body.
    assertEquals("Federation", body.get("module").asText());
    // the resolver's mapper leaves out null values
    assertFalse(body.has("extendedMessageKey"));
    // The handler is called directly here; an IllegalStateException maps to 500.
    assertEquals(500,
        new FederationRuntimeExceptionHandler().toResponse(new IllegalStateException()).getStatus());
  }
}

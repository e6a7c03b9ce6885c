package com.hp.tpd.federation.uiview.v1.service;

import static com.hp.tpd.federation.TestServer.*;
import static org.junit.Assert.*;

import com.hp.tpd.federation.TestServer.Reply;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.array.TPDPort;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.federation.TPDFederation;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class FederationViewRestV1Test {
  private static final String FV = "/fmviewservice";
  private static final String A = "2FF70002AC000101", B = "2FF70002AC000102";

  private static JsonNode get(String path, String token) throws Exception {
    Reply reply = call("GET", FV + path, token, null);
    assertEquals(reply.body, 200, reply.status);
    return reply.json();
  }

  /** A federation of arrays a and b, created through /fmviewservice (job 6). */
  private static String federation(String name) throws Exception {
    Reply created = call("POST", FV + "/clusters", ADMIN,
        "{\"name\":\"" + name + "\",\"systemWWNs\":[\"" + A + "\",\"" + B + "\"]}");
    assertEquals(created.body, 202, created.status);
    synchronized (TPDApi.getInstance()) {
      return TPDApi.getInstance().federations.stream().filter(f -> f.name.equals(name))
          .findFirst().get().uuid;
    }
  }

  @Test
  public void federationViews() throws Exception {
    String id = federation("fv-views"), c = "/clusters/" + id;
    JsonNode all = get("/clusters?name=fv-views", ADMIN);
    assertEquals(1, all.get("total").asInt());
    assertTrue(all.get("federationSystemWWNsMap").get(id).toString().contains(B));
    // the createfederation link of the collection only for a session that may create
    assertTrue(all.get("links").toString().contains("/fmservice/clusters"));
    assertFalse(get("/clusters", READONLY).get("links").toString().contains("/fmservice/clusters"));
    assertTrue(all.get("members").get(0).get("links").toString().contains("/clusters/" + id));
    JsonNode one = get(c, ADMIN);
    assertEquals("[\"array-a\",\"array-b\"]", one.get("systemNames").toString());
    assertTrue(one.get("links").toString().contains(id + "/peerlinks"));
    assertTrue(get("/filterdata", ADMIN).has(id));
    JsonNode overview = get(c + "/overview", ADMIN);
    assertEquals(2, overview.get("systemCount").asInt());
    assertEquals(2 * (6291456 - 1572864), overview.get("freeCapacityMiB").asLong());
    // each member's two peer ports reach the other's host port on the same fabric
    assertEquals(4, get(c + "/peerlinks", ADMIN).get("peerLinks").size());
    assertEquals(4, get(c + "/recommendedZonesForFederation", ADMIN).get("zones").size());
    assertTrue(get(c + "/capabilities", ADMIN).get("smartSAN").asBoolean());
    assertEquals(3, get(c + "/policies", ADMIN).get("migrationTypes").size());
    JsonNode systems = get(c + "/systems", ADMIN);
    assertEquals(A, systems.get("members").get(0).get("systemWWN").asText());
    assertEquals(0, systems.get("members").get(0).get("links").size());
    JsonNode map = get(c + "/mapindex?childLimit=1", ADMIN);
    assertEquals(1, map.get("children").size());
    assertEquals(2, map.get("childCount").asInt());
    assertEquals(404, call("GET", FV + "/clusters/no-such-fed/overview", ADMIN, null).status);
    assertEquals(401, call("GET", FV + c + "/peerlinks", null, null).status);
    assertEquals(401, call("GET", FV + "/clusters", "no-such-token", null).status);
  }

  @Test
  public void federationDialogs() throws Exception {
    String id = federation("fv-dialogs"), c = "/clusters/" + id;
    TPDFederation onArrays = TPDApi.getInstance().federations.get(0);
    assertEquals(4, get("/dialogdata/availfederatedsystems", ADMIN).get("total").asInt());
    // the members of the federation on arrays c and d are not available to another
    String available = get("/dialogdata/availfederatedsystems?useSmartSAN=true&fedClusterUID="
        + id, ADMIN).toString();
    assertFalse(available.contains("array-c") || available.contains("array-d"));
    assertTrue(get("/dialogdata/create", ADMIN).toString().contains(onArrays.uuid));
    assertEquals(2, get(c + "/dialogdata/edit", ADMIN).get("systems").size());
    assertEquals(0, get(c + "/dialogdata/delete", ADMIN).get("activeMigrationCount").asInt());
    assertEquals(id, get(c + "/dialogdata/upgrade", ADMIN).get("uid").asText());
    assertEquals("array-c", get("/dialogdata/importfederationsystems;feduuid=" + onArrays.uuid,
        ADMIN).get("systems").get(0).get("name").asText());
    Reply noUuid = call("GET", FV + "/dialogdata/importfederationsystems", ADMIN, null);
    assertEquals(400, noUuid.status);
    assertTrue(noUuid.body.contains("Federation.0060"));
    assertEquals(3, get(c + "/copytofederationsourcesystems?model=HPE%203PAR%208400",
        ADMIN).get("total").asInt());
  }

  @Test
  public void portReconfigurationWarnsOfHostPortsThatBecomePeerPorts() throws Exception {
    TPDStorageArray e = new TPDStorageArray();
    e.uid = "2FF70002AC0009EE";
    e.name = "array-without-peer-ports";
    for (String fabric : new String[] {"fabric-A", "fabric-B"}) {
      TPDPort port = new TPDPort();
      port.position = "0:1:" + fabric.charAt(7);
      port.type = "HOST";
      port.fabric = fabric;
      e.ports.add(port);
    }
    synchronized (TPDApi.getInstance()) {
      TPDApi.getInstance().arrays.add(e);
    }
    Reply warning;
    try {
      warning = call("POST", FV + "/dialogdata/portreconfigwarning", ADMIN,
          "{\"systemWWNs\":[\"" + A + "\",\"" + e.uid + "\"]}");
    } finally {
      synchronized (TPDApi.getInstance()) {
        TPDApi.getInstance().arrays.remove(e);
      }
    }
    assertEquals(warning.body, 200, warning.status);
    assertEquals("[\"array-without-peer-ports 0:1:A\",\"array-without-peer-ports 0:1:B\"]",
        warning.json().get("ports").toString());
  }

  @Test
  public void syncAndCopyNeedTheirAuthorizations() throws Exception {
    String c = "/clusters/" + federation("fv-sync");
    for (String dialog : new String[] {"syncfederation", "copytofederation"}) {
      assertEquals(3, get(c + "/dialogdata/" + dialog, ADMIN).get("auths").asInt());
      assertEquals(403, call("GET", FV + c + "/dialogdata/" + dialog, READONLY, null).status);
    }
    String check = FV + c + "/checkfederationconsistency";
    assertEquals(403, call("POST", check, READONLY, "{}").status);
    assertEquals(401, call("POST", check, null, "{}").status);
    assertEquals(200, call("POST", check, ADMIN, "{}").status);
  }
}

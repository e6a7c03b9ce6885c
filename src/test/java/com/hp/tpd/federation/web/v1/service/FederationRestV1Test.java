package com.hp.tpd.federation.web.v1.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.federation.TestServer;
import com.hp.tpd.federation.TestServer.Reply;
import com.hp.tpd.federation.logic.util.FederationUtil;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.federation.TPDFederation;
import com.tpd.inform.data.federation.TPDMigration;
import com.tpd.inform.data.federation.TPDMigrationState;

import java.util.Arrays;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class FederationRestV1Test {
  private static final String A = "2FF70002AC000101", B = "2FF70002AC000102",
      C = "2FF70002AC000103", EVA = "50014380025D0001";

  private static Reply call(String method, String path, String body) throws Exception {
    return TestServer.call(method, "/fmservice" + path, TestServer.ADMIN, body);
  }

  private static String create(String name, String... systems) {
    return "{\"name\":\"" + name + "\",\"systemWWNs\":[\"" + String.join("\",\"", systems) + "\"]}";
  }

  /** A federation of its own on the arrays; answers its path. */
  private static String federation(String... systems) throws Exception {
    Reply reply = call("POST", "/clusters", create(UUID.randomUUID().toString(), systems));
    assertEquals(202, reply.status);
    assertTrue(reply.location.contains("/tasks/"));
    String href = reply.json().get("links").get(0).get("href").asText();
    return href.substring(href.indexOf("/clusters/"));
  }

  @Test
  public void federationLifecycle() throws Exception {
    String path = federation(A, B);
    assertTrue(call("GET", "/clusters", null).body.contains(path.substring(10)));
    assertEquals(202, call("PUT", path, create("renamed" + path, A)).status);
    assertEquals("renamed" + path, call("GET", path, null).json().get("name").asText());
    JsonNode systems = call("GET", path + "/federationsysteminfos", null).json();
    assertEquals(1, systems.size());
    assertEquals("array-a", systems.get(0).get("name").asText());
    assertEquals(202, call("DELETE", path, null).status);
    assertFalse(call("GET", "/clusters", null).body.contains(path.substring(10)));
  }

  @Test
  public void importManagesAFederationOnTheArrays() throws Exception {
    TPDFederation onArrays = new TPDFederation();
    onArrays.name = onArrays.uuid = UUID.randomUUID().toString();
    onArrays.memberUIDs.addAll(Arrays.asList(B, C));
    synchronized (TPDApi.getInstance()) {
      TPDApi.getInstance().federations.add(onArrays);
    }
    assertEquals(404, call("GET", "/clusters/" + onArrays.uuid, null).status);
    assertEquals(202, call("POST", "/clusters;feduuid=" + onArrays.uuid, "").status);
    assertEquals(409, call("POST", "/clusters;feduuid=" + onArrays.uuid, "").status);
  }

  @Test
  public void migrationSourcesAndTheirZones() throws Exception {
    String path = federation(A, B);
    String eva = "{\"systemWWN\":\"" + EVA + "\"}";
    assertEquals(202, call("PUT", path + "/addeditmigrationsource", eva).status);
    assertEquals("eva-1", call("GET", path + "/migrationsourcesysteminfos", null).json().get(0)
        .get("name").asText());
    JsonNode zones = call("POST", path + "/recommendedZonesForMigration", eva).json();
    assertEquals(B, zones.get(1).get("systemWWN").asText());
    String oiu = path + "/systems/" + EVA + "/EVA/checkoiufederationconsistency";
    assertTrue(call("POST", oiu + "?checkTypes=1", "").json().get("consistent").asBoolean());
    assertEquals(202, call("DELETE", path + "/deletemigrationsource;id=" + EVA + ";oiu=true", null)
        .status);
    assertEquals("[]", call("GET", path + "/migrationsourcesysteminfos", null).body);
  }

  @Test
  public void recommendedZonesJoinPeerPortsToTheOtherArraysHostPorts() throws Exception {
    JsonNode zones = call("POST", "/recommendedZones", "{\"systemWWNs\":[\"" + A + "\",\"" + B + "\"]}")
        .json().get("zones");
    assertEquals(4, zones.size());
    assertEquals("array-b_022_array-a", zones.get(0).get("name").asText());
    assertEquals("[\"2FF70002AC000212\",\"2FF70002AC000201\"]", zones.get(0).get("members").toString());
  }

  @Test
  public void consistencyNamesWhatDiffersAmongMembers() throws Exception {
    String check = federation(A, B) + "/checkfederationconsistency";
    JsonNode all = call("POST", check, "").json();
    assertFalse(all.get("consistent").asBoolean());
    assertTrue(all.get("inconsistencies").toString().contains("Host host-a1 is missing on array-b"));
    assertEquals("[\"Host set a-hostset is missing on array-b\",\"Host set b-hostset is missing on "
        + "array-a\"]", call("POST", check, "{\"checkTypes\":2}").json().get("inconsistencies").toString());
  }

  @Test
  public void migrationsStartOnceNothingStandsInTheWayAndAreScannedOnce() throws Exception {
    String path = federation(A, B, C);
    String plan = "{\"sourceSystemWWN\":\"" + B + "\",\"migrationType\":\"ONLINE\",\"resourceType\":"
        + "\"VVSETS\",\"destinations\":[{\"systemWWN\":\"" + A + "\",\"items\":[\"b-vvset\"]}]}";
    assertEquals("[]", call("POST", path + "/validatemigrationparams", plan).body);
    Reply one = call("POST", path + "/migrations", plan);
    assertEquals(202, one.status);
    assertTrue(one.location.contains("/tasks/"));
    TPDMigration started = TPDApi.getInstance().migrations.stream()
        .filter(m -> path.endsWith(m.federationUuid)).findFirst().get();
    assertEquals(TPDMigrationState.PREPARING + "[b-vvset]VVSETS2", started.state + ""
        + started.volumeSets + started.resourceType + started.volumes.size());
    String two = "{\"sourceSystemWWN\":\"" + A + "\",\"migrationType\":\"MDM\",\"resourceType\":"
        + "\"VIRTUALVOLUMES\",\"destinations\":[{\"systemWWN\":\"" + B + "\",\"items\":[\"a-vol1\"]},"
        + "{\"systemWWN\":\"" + C + "\",\"items\":[%s]}]}";
    assertEquals(400, call("POST", path + "/migrations", String.format(two, "\"a-vol1\"")).status);
    JsonNode tasks = call("POST", path + "/migrations", String.format(two, "\"a-vol2\"")).json();
    assertEquals(2, tasks.size());
    assertTrue(tasks.get(1).get("links").get(0).get("href").asText().contains("/tasks/"));

    started.scanned = false;
    FederationUtil.setMigrationsScanned(false);
    assertEquals(200, TestServer.call("POST", "/fmservice/scanFederationMigrations", null, "").status);
    assertFalse(started.scanned);
    assertEquals(200, call("POST", "/scanFederationMigrations", "").status);
    assertTrue(started.scanned && FederationUtil.isMigrationsScanned());
    started.scanned = false;
    call("POST", "/scanFederationMigrations", "");
    assertFalse(started.scanned);
    TPDApi.getInstance().migrations.stream().filter(m -> path.endsWith(m.federationUuid))
        .forEach(m -> {
          m.state = TPDMigrationState.ABORTED;
          m.scanned = true;
        });
  }

  @Test
  public void upgradeRaisesTheVersionOnce() throws Exception {
    String path = federation(A);
    String body = "{\"federationUID\":\"" + path.substring(10) + "\"}";
    assertEquals(202, call("PUT", path + "/upgrade", body).status);
    assertEquals(2, call("GET", path, null).json().get("version").asInt());
    assertEquals(409, call("PUT", path + "/upgrade", body).status);
  }

  @Test
  public void errorsAnswerTheirStatus() throws Exception {
    assertEquals(401, TestServer.call("GET", "/fmservice/clusters", null, null).status);
    assertEquals(401, TestServer.call("GET", "/fmservice/clusters", "no-such-token", null).status);
    assertEquals(400, TestServer.call("GET", "/fmservice/clusters", TestServer.ADMIN, "9", null).status);
    assertEquals(404, call("DELETE", "/clusters/no-such-uid", null).status);
    assertEquals(400, call("POST", "/clusters", "").status);
    assertEquals(403, TestServer.call("POST", "/fmservice/clusters", TestServer.READONLY,
        create("readonly-federation", A)).status);
    assertEquals(200, TestServer.call("GET", "/fmservice/clusters", TestServer.READONLY, null).status);
  }
}

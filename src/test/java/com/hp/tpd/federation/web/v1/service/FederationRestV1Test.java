/*
 * Tests the federation management service under /fmservice: the cluster lifecycle, importing a
 * federation found on the arrays, migration sources and their zones, consistency checks, starting
 * and scanning migrations, upgrade, and error statuses. The private call adds the /fmservice
 * prefix and the ADMIN token, and TestServer.call is used directly where a test needs another
 * service or token. federation creates a cluster with a random UUID as its name and returns
 * "/clusters/" plus its uid; path.substring(10) strips that ten-character prefix to give the uid
 * back.
 */
package com.hp.tpd.federation.web.v1.service;

import static com.hp.tpd.federation.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.federation.TestServer;
import com.hp.tpd.federation.TestServer.Reply;
import com.hp.tpd.federation.logic.util.FederationUtil;
import com.hp.tpd.share.lockbox.LockBoxFactory;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.federation.TPDFederation;
import com.tpd.inform.data.federation.TPDMigration;
import com.tpd.inform.data.federation.TPDMigrationState;

import java.util.TreeSet;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class FederationRestV1Test {
  /**
   * A system WWN used both as a migration source's systemWWN and as a path segment of the OIU
   * consistency check.
   */
  private static final String XP = "50014380025D0001";

  /**
   * Every call here goes through the ADMIN session; only the path and body vary.
   */
  private static Reply call(String method, String path, String body) throws Exception {
    return TestServer.call(method, "/fmservice" + path, ADMIN, body);
  }

  /** A federation of its own on the arrays; answers its path. */
  private static String federation(String... systems) throws Exception {
    // The random name keeps federations made by different tests apart in the shared listing.
    return "/clusters/" + TestServer.federation("/fmservice", UUID.randomUUID().toString(), systems);
  }

  @Test
  public void federationLifecycle() throws Exception {
    String path = federation(A, B);
    assertTrue(call("GET", "/clusters", null).body.contains(path.substring(10)));
    // The update renames the federation and also sets its members to A alone, which the single
    // system info below confirms.
    assertEquals(202, call("PUT", path, create("renamed" + path, A)).status);
    assertEquals("renamed" + path, call("GET", path, null).json().get("name").asText());
    // array c belongs to the federation on arrays c and d
    assertEquals(409, call("PUT", path, create("other", A, C)).status);
    // A new federation cannot take an array that another federation already holds.
    assertEquals(409, call("POST", "/clusters", create("other", C)).status);
    // After the update, only one member system remains.
    JsonNode systems = call("GET", path + "/federationsysteminfos", null).json();
    assertEquals(1, systems.size());
    assertEquals("array-a", systems.get(0).get("name").asText());
    assertEquals(202, call("DELETE", path, null).status);
    // The listing is checked by uid, so other tests' federations do not matter.
    assertFalse(call("GET", "/clusters", null).body.contains(path.substring(10)));
  }

  @Test
  public void importManagesAFederationOnTheArrays() throws Exception {
    // This federation exists only in the array inventory, with B as a member and the same random
    // value as both name and uuid.
    TPDFederation onArrays = new TPDFederation();
    onArrays.name = onArrays.uuid = UUID.randomUUID().toString();
    onArrays.memberUIDs.add(B);
    freeArrays();
    synchronized (TPDApi.getInstance()) {
      TPDApi.getInstance().federations.add(onArrays);
    }
    // Until it is imported, the service does not manage it.
    assertEquals(404, call("GET", "/clusters/" + onArrays.uuid, null).status);
    // The feduuid matrix parameter names the federation to import; a second import of the same one
    // is a conflict.
    assertEquals(202, call("POST", "/clusters;feduuid=" + onArrays.uuid, "").status);
    assertEquals(409, call("POST", "/clusters;feduuid=" + onArrays.uuid, "").status);
  }

  @Test
  public void migrationSourcesAndTheirZones() throws Exception {
    String path = federation(A, B);
    String xp = "{\"systemWWN\":\"" + XP + "\"}";
    assertEquals(202, call("PUT", path + "/addeditmigrationsource", xp).status);
    // The added source is listed under the name ext-1.
    assertEquals("ext-1", call("GET", path + "/migrationsourcesysteminfos", null).json().get(0)
        .get("name").asText());
    JsonNode zones = call("POST", path + "/recommendedZonesForMigration", xp).json();
    // The second recommended zone entry is for B.
    assertEquals(B, zones.get(1).get("systemWWN").asText());
    String oiu = path + "/systems/" + XP + "/XP/checkoiufederationconsistency";
    // checkTypes=1 limits the OIU check to the host clash reported here.
    assertEquals("[\"Host ext-host1 clashes with host-a1 on array-a\"]",
        call("POST", oiu + "?checkTypes=1", "").json().get("inconsistencies").toString());
    // Its reply is not checked; it stores trusted credentials for an address that the final
    // assertion expects to be gone after the oiu delete.
    TestServer.call("POST", "/fmviewservice/dialogdata/addexternalmigrationsource", ADMIN,
        "{\"arrayType\":\"XP\",\"ipAddress\":\"127.0.0.1\"}");
    // id and oiu are matrix parameters; oiu=true also removes the source's trusted credentials.
    assertEquals(202, call("DELETE", path + "/deletemigrationsource;id=" + XP + ";oiu=true", null)
        .status);
    assertEquals("[]", call("GET", path + "/migrationsourcesysteminfos", null).body);
    // its trusted credentials go, and their address with them
    assertFalse(String.valueOf(LockBoxFactory.getInstance("oiulockbox")
        .get("credentials_ip_addresses")).contains("127.0.0.1"));
  }

  @Test
  public void recommendedZonesJoinPeerPortsToTheOtherArraysHostPorts() throws Exception {
    JsonNode zones = call("POST", "/recommendedZones", "{\"systemWWNs\":[\"" + A + "\",\"" + B + "\"]}")
        .json().get("zones");
    // Two arrays give four zones; the first is named by both arrays' names around a port number,
    // and its members are two WWNs.
    assertEquals(4, zones.size());
    assertEquals("array-b_022_array-a", zones.get(0).get("name").asText());
    assertEquals("[\"2FF70002AC000212\",\"2FF70002AC000201\"]", zones.get(0).get("members").toString());
  }

  @Test
  public void consistencyNamesWhatDiffersAmongMembers() throws Exception {
    String check = federation(A, B) + "/checkfederationconsistency";
    JsonNode all = call("POST", check, "").json();
    // With an empty body, every check type runs, and the host difference already makes the result
    // inconsistent.
    assertFalse(all.get("consistent").asBoolean());
    assertTrue(all.get("inconsistencies").toString().contains("Host host-a1 is missing on array-b"));
    // checkTypes 2 limits the result to host sets; a set missing on either side is reported in
    // both directions.
    assertEquals("[\"Host set a-hostset is missing on array-b\",\"Host set b-hostset is missing on "
        + "array-a\"]", call("POST", check, "{\"checkTypes\":2}").json().get("inconsistencies").toString());
  }

  /**
   * Builds a migration request by text. For example, plan(B, "VVSETS", to(A, "b-vvset")) gives a
   * source of B and one destination object for A with the item b-vvset. Values are not escaped, so
   * they must not contain quotes.
   */
  private static String plan(String source, String resourceType, String... destinations) {
    return "{\"sourceSystemWWN\":\"" + source + "\",\"migrationType\":\"ONLINE\",\"resourceType\":\""
        + resourceType + "\",\"destinations\":[" + String.join(",", destinations) + "]}";
  }

  private static String to(String system, String item) {
    return "{\"systemWWN\":\"" + system + "\",\"items\":[\"" + item + "\"]}";
  }

  @Test
  public void migrationsStartOnceNothingStandsInTheWayAndAreScannedOnce() throws Exception {
    String path = federation(A, B);
    String vvsets = plan(B, "VVSETS", to(A, "b-vvset"));
    // An empty array means validation found nothing in the way.
    assertEquals("[]", call("POST", path + "/validatemigrationparams", vvsets).body);
    Reply one = call("POST", path + "/migrations", vvsets);
    assertEquals(202, one.status);
    // Starting a migration is accepted as a task, with its Location pointing under /tasks/.
    assertTrue(one.location.contains("/tasks/"));
    // The migration is found by the federation uid at the end of path.
    TPDMigration started = TPDApi.getInstance().migrations.stream()
        .filter(m -> path.endsWith(m.federationUuid)).findFirst().get();
    // State, volume sets, resource type and volume count are joined into one string, so a single
    // assertion shows all four.
    assertEquals(TPDMigrationState.PREPARING + "[b-vvset]VVSETS2", started.state + ""
        + started.volumeSets + started.resourceType + started.volumes.size());
    // a remote-copy group, then listed under its resource type
    String rc = plan(A, "RCGROUPS", to(B, "rcg-1"));
    assertEquals("[]", call("POST", path + "/validatemigrationparams", rc).body);
    assertEquals(202, call("POST", path + "/migrations", rc).status);
    JsonNode rows = TestServer.call("GET", "/pmviewservice/peermotions?resourceType=RCGROUPS",
        ADMIN, null).json().get("members");
    // The TreeSet collapses the rows to their distinct resource types, so only RCGROUPS may
    // appear.
    assertEquals("[RCGROUPS]", new TreeSet<>(rows.findValuesAsText("resourceType")).toString());
    assertTrue(rows.findValuesAsText("federationCluster").contains(path.substring(10)));
    // from array d, a migration source, to both members
    call("PUT", path + "/addeditmigrationsource", "{\"systemWWN\":\"" + D + "\"}");
    // The same volume cannot go to two destinations.
    assertEquals(400, call("POST", path + "/migrations",
        plan(D, "VIRTUALVOLUMES", to(A, "d-vol1"), to(B, "d-vol1"))).status);
    JsonNode tasks = call("POST", path + "/migrations",
        plan(D, "VIRTUALVOLUMES", to(A, "d-vol1"), to(B, "d-vol2"))).json();
    // Distinct volumes give one task per destination.
    assertEquals(2, tasks.size());
    assertTrue(tasks.get(1).get("links").get(0).get("href").asText().contains("/tasks/"));

    // the inventory's pm-dc-1 stands on the arrays unscanned
    TPDMigration onArrays = TPDApi.getInstance().getMigrationManager().getMigration("pm-dc-1");
    // Without a token the scan still answers 200 but leaves pm-dc-1 unscanned.
    assertEquals(200, TestServer.call("POST", "/fmservice/scanFederationMigrations", null, "").status);
    assertFalse(onArrays.scanned);
    assertEquals(200, call("POST", "/scanFederationMigrations", "").status);
    // The ADMIN scan marks the migration and sets the module's scanned flag.
    assertTrue(onArrays.scanned && FederationUtil.isMigrationsScanned());
    // After the flag is reset, a second scan leaves it false, so the scan ran only once.
    onArrays.scanned = false;
    call("POST", "/scanFederationMigrations", "");
    assertFalse(onArrays.scanned);
  }

  @Test
  public void upgradeRaisesTheVersionOnce() throws Exception {
    String path = federation(A);
    String body = "{\"federationUID\":\"" + path.substring(10) + "\"}";
    assertEquals(202, call("PUT", path + "/upgrade", body).status);
    // The upgrade raises the version to 2; a second upgrade is a conflict.
    assertEquals(2, call("GET", path, null).json().get("version").asInt());
    assertEquals(409, call("PUT", path + "/upgrade", body).status);
  }

  @Test
  public void errorsAnswerTheirStatus() throws Exception {
    // Both a missing token and an unknown token give 401.
    assertEquals(401, TestServer.call("GET", "/fmservice/clusters", null, null).status);
    assertEquals(401, TestServer.call("GET", "/fmservice/clusters", "no-such-token", null).status);
    assertEquals(400, TestServer.call("GET", "/fmservice/clusters", ADMIN, "9", null).status);
    assertEquals(404, call("DELETE", "/clusters/no-such-uid", null).status);
    assertEquals(400, call("POST", "/clusters", "").status);
    // READONLY may list federations but not create one.
    assertEquals(403, TestServer.call("POST", "/fmservice/clusters", READONLY,
        create("readonly-federation", A)).status);
    assertEquals(200, TestServer.call("GET", "/fmservice/clusters", READONLY, null).status);
  }
}

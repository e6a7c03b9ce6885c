/*
 * Integration tests of the /fmviewservice view endpoints, run against the shared TestServer and
 * its in-memory inventory of arrays a to d plus one external array. Each test builds its
 * federation through the REST create call, then changes the inventory directly: migration sources,
 * the default priority, external arrays and volumes. It then checks the JSON the views answer, the
 * status code for each token, and the error replies. The helpers wrap common cases: ok asserts a
 * 200 and parses the reply, federation creates one on arrays a and b, and uids joins a
 * collection's member UIDs.
 */
package com.hp.tpd.federation.uiview.v1.service;

import static com.hp.tpd.federation.TestServer.*;
import static org.junit.Assert.*;

import com.hp.tpd.federation.TestServer;
import com.hp.tpd.federation.TestServer.Reply;
import com.hp.tpd.share.OIUCredentialUtils;
import com.hp.tpd.share.lockbox.LockBox;
import com.hp.tpd.share.lockbox.LockBoxFactory;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.array.TPDStorageArray;

import java.util.Arrays;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class FederationViewRestV1Test {
  private static final String FV = "/fmviewservice";

  /**
   * Fails with the body as the message on any status other than 200, so server errors show in the
   * test report.
   */
  private static JsonNode ok(String method, String path, String body) throws Exception {
    Reply reply = call(method, FV + path, ADMIN, body);
    assertEquals(reply.body, 200, reply.status);
    return reply.json();
  }

  private static JsonNode get(String path) throws Exception {
    return ok("GET", path, null);
  }

  /** A federation of arrays a and b, created through /fmviewservice (job 6). */
  private static String federation(String name) throws Exception {
    // Creating again frees the arrays, so each test's federation replaces any earlier one on a and
    // b.
    return TestServer.federation(FV, name, A, B);
  }

  private static int status(String method, String path, String token) throws Exception {
    return call(method, FV + path, token, null).status;
  }

  private static String uids(JsonNode collection) {
    // Joins the member UIDs with spaces in order; for example, members c and d give C + " " + D.
    // findValuesAsText also collects uid fields nested deeper inside the members.
    return String.join(" ", collection.get("members").findValuesAsText("uid"));
  }

  /** A federation of arrays a and b with the migration sources, added on the arrays. */
  private static String federationWithSources(String... sources) throws Exception {
    // The random name keeps repeated calls from clashing by name.
    String id = federation("fvm-" + UUID.randomUUID());
    // The sources are added straight onto the inventory's federation, not through the service.
    TPDApi.getInstance().getFederationManager().getFederation(id).migrationSourceUIDs
        .addAll(Arrays.asList(sources));
    return id;
  }

  /** A new external array, with the contents of the inventory's one. */
  private static TPDStorageArray external() {
    synchronized (TPDApi.getInstance()) {
      // A deep copy of the first external array through a JSON round trip, so the test's changes
      // leave the original untouched.
      TPDStorageArray array = new ObjectMapper()
          .convertValue(TPDApi.getInstance().externalArrays.get(0), TPDStorageArray.class);
      // nanoTime gives each call its own UID and name, such as XP123456789, and the IP address is
      // derived from that name.
      array.uid = array.name = "XP" + System.nanoTime();
      array.ipAddress = array.name + ".example";
      TPDApi.getInstance().externalArrays.add(array);
      return array;
    }
  }

  private static JsonNode add(TPDStorageArray array) throws Exception {
    // Connects the array as an external source with user u; the body carries no password.
    return ok("POST", "/dialogdata/addexternalmigrationsource", "{\"arrayType\":\""
        + array.arrayType + "\",\"ipAddress\":\"" + array.ipAddress + "\",\"userName\":\"u\"}");
  }

  @Test
  public void federationViews() throws Exception {
    String id = federation("fv-views"), c = "/clusters/" + id;
    // Filtering by name finds only this test's federation.
    JsonNode all = get("/clusters?name=fv-views");
    assertEquals(1, all.get("total").asInt());
    assertTrue(all.get("federationSystemWWNsMap").get(id).toString().contains(B));
    // the createfederation link of the collection only for a session that may create
    assertTrue(all.get("links").toString().contains("/fmservice/clusters"));
    assertFalse(call("GET", FV + "/clusters", READONLY, null).json().get("links").toString()
        .contains("/fmservice/clusters"));
    assertTrue(all.get("members").get(0).get("links").toString().contains("/clusters/" + id));
    JsonNode one = get(c);
    assertEquals("[\"array-a\",\"array-b\"]", one.get("systemNames").toString());
    assertTrue(one.get("links").toString().contains(id + "/peerlinks"));
    assertTrue(get("/filterdata").has(id));
    JsonNode overview = get(c + "/overview");
    assertEquals(2, overview.get("systemCount").asInt());
    // Two members at 6291456 − 1572864 = 4718592 MiB each give 9437184 MiB.
    assertEquals(2 * (6291456 - 1572864), overview.get("freeCapacityMiB").asLong());
    // each member's two peer ports reach the other's host port on the same fabric
    assertEquals(4, get(c + "/peerlinks").get("peerLinks").size());
    assertEquals(4, get(c + "/recommendedZonesForFederation").get("zones").size());
    assertTrue(get(c + "/capabilities").get("smartSAN").asBoolean());
    JsonNode policies = get(c + "/policies");
    // Joins the list's JSON and the priority text into one string, so a single assert checks both:
    // ["OFFLINE","ONLINE","MDM"]MEDIUM.
    assertEquals("[\"OFFLINE\",\"ONLINE\",\"MDM\"]MEDIUM", policies.get("migrationTypes")
        + policies.get("defaultPriority").asText());
    // Once changed on the inventory, the policy view answers the new default at once.
    TPDApi.getInstance().getFederationManager().getFederation(id).defaultPriority = "LOW";
    assertEquals("LOW", get(c + "/policies").get("defaultPriority").asText());
    JsonNode systems = get(c + "/systems");
    assertEquals(A, systems.get("members").get(0).get("systemWWN").asText());
    assertEquals(0, systems.get("members").get(0).get("links").size());
    // childLimit=1 caps the children sent, while childCount still reports both members.
    JsonNode map = get(c + "/mapindex?childLimit=1");
    assertEquals(1, map.get("children").size());
    assertEquals(2, map.get("childCount").asInt());
    // No token gives 401, not 403.
    assertEquals(401, call("GET", FV + c + "/peerlinks", null, null).status);
  }

  @Test
  public void federationDialogs() throws Exception {
    String id = federation("fv-dialogs"), c = "/clusters/" + id;
    // freeArrays leaves it, so the first inventory federation is the one on arrays c and d, whose
    // import answer starts with array-c.
    String onArrays = TPDApi.getInstance().federations.get(0).uuid;
    // All four arrays are listed when no federation is given.
    assertEquals(4, get("/dialogdata/availfederatedsystems").get("total").asInt());
    // the members of the federation on arrays c and d are not available to another
    String available = get("/dialogdata/availfederatedsystems?useSmartSAN=true&fedClusterUID="
        + id).toString();
    assertFalse(available.contains("array-c") || available.contains("array-d"));
    assertTrue(get("/dialogdata/create").toString().contains(onArrays));
    assertEquals(2, get(c + "/dialogdata/edit").get("systems").size());
    assertEquals(0, get(c + "/dialogdata/delete").get("activeMigrationCount").asInt());
    assertEquals(id, get(c + "/dialogdata/upgrade").get("uid").asText());
    assertEquals("array-c", get("/dialogdata/importfederationsystems;feduuid=" + onArrays)
        .get("systems").get(0).get("name").asText());
    // Without the feduuid matrix parameter, the call is refused with 400 and the message
    // Federation.0060.
    Reply noUuid = call("GET", FV + "/dialogdata/importfederationsystems", ADMIN, null);
    assertEquals(400, noUuid.status);
    assertTrue(noUuid.body.contains("Federation.0060"));
    // Model%20A is the URL-encoded Model A; three systems of that model are offered.
    assertEquals(3, get(c + "/copytofederationsourcesystems?model=Model%20A").get("total")
        .asInt());
  }

  @Test
  public void portReconfigurationWarnsOfHostPortsThatBecomePeerPorts() throws Exception {
    // A JSON copy of array a with its PEER ports removed. The warning names this array's ports as
    // its name plus port position.
    TPDStorageArray e = new ObjectMapper().convertValue(TPDApi.getInstance().arrays.get(0),
        TPDStorageArray.class);
    e.uid = "2FF70002AC0009EE";
    e.name = "array-without-peer-ports";
    e.ports.removeIf(p -> "PEER".equals(p.type));
    synchronized (TPDApi.getInstance()) {
      TPDApi.getInstance().arrays.add(e);
    }
    Reply warning;
    // The array is removed in finally, so a failed call still leaves the shared inventory as it
    // was.
    try {
      warning = call("POST", FV + "/dialogdata/portreconfigwarning", ADMIN,
          "{\"systemWWNs\":[\"" + A + "\",\"" + e.uid + "\"]}");
    } finally {
      synchronized (TPDApi.getInstance()) {
        TPDApi.getInstance().arrays.remove(e);
      }
    }
    assertEquals(warning.body, 200, warning.status);
    assertEquals("[\"array-without-peer-ports 0:2:1\",\"array-without-peer-ports 1:2:1\"]",
        warning.json().get("ports").toString());
  }

  @Test
  public void syncAndCopyNeedTheirAuthorizations() throws Exception {
    String c = "/clusters/" + federation("fv-sync");
    for (String dialog : new String[] {"syncfederation", "copytofederation"}) {
      assertEquals(3, get(c + "/dialogdata/" + dialog).get("auths").asInt());
      assertEquals(403, call("GET", FV + c + "/dialogdata/" + dialog, READONLY, null).status);
    }
    String check = FV + c + "/checkfederationconsistency";
    assertEquals(403, call("POST", check, READONLY, "{}").status);
    assertEquals(401, call("POST", check, null, "{}").status);
    assertEquals(200, call("POST", check, ADMIN, "{}").status);
  }

  @Test
  public void migrationDialogs() throws Exception {
    // The inventory's first external array becomes a source alongside array c.
    String xp = TPDApi.getInstance().externalArrays.get(0).uid;
    String id = "/clusters/" + federationWithSources(C, xp), cluster = id + "/dialogdata/";
    // Only c and d are offered as TPD sources; a and b are the federation's members.
    assertEquals(C + " " + D,
        uids(get(cluster + "availmigrationsources?arrayType=TPD")));
    // From a, the only destination offered is the other member, b.
    assertEquals(B, uids(get(id + "/systems/" + A
        + "/dialogdata/availmigrationdests;sourceArrayType=TPD")));
    assertEquals(xp, get(cluster + "edit/migrationsource;id=" + xp).get("migrationSource")
        .get("uid").asText());
    // A member that is not a migration source gives 404.
    assertEquals(404, status("GET", cluster + "edit/migrationsource;id=" + A, ADMIN));
    // Delete lists every source, c and the external one, while migrationsources lists only c and
    // oiumigrationsources only the external one.
    assertEquals(C + " " + xp, uids(get(cluster + "delete/migrationsource")));
    assertEquals(C, uids(get(id + "/migrationsources")));
    assertEquals(xp, uids(get(cluster + "oiumigrationsources")));
    // host-c1 sees c-vol1 (100 GiB) and c-vol2 (200 GiB)
    assertEquals(307200, ok("POST", "/dialogdata/HOSTS/migrationsourceitem",
        "{\"members\":[\"" + C + "-host1\"]}").get("sizeMiB").asLong());
    // The new set takes the system of its member, here c.
    assertEquals(C, ok("POST", "/dialogdata/migrationvvset/fvm-set",
        "{\"members\":[\"" + C + "-vv3\"]}").get("systemWWN").asText());
    // remote-copy groups by role: rcg-1 is primary on a, rcg-2 on b
    String rc = "/dialogdata/RCGROUPS/migrationsourceitem?isPrimary=";
    JsonNode groups = ok("POST", rc + "true", "{\"members\":[\"" + A + "-rcg1\",\"" + B + "-rcg2\"]}");
    // Concatenates the hosts JSON and sizeMiB: the hosts of both groups, and 153600 MiB (150 GiB).
    assertEquals("[\"host-a2\",\"host-b1\"]153600", groups.get("hosts") + "" + groups.get("sizeMiB"));
    // With isPrimary=false, the same groups are named from the other side.
    groups = ok("POST", rc + "false", "{\"members\":[\"" + A + "-rcg2\",\"" + B + "-rcg1\"]}");
    assertEquals("[a-vol1, b-vol3]", groups.get("volumes").findValuesAsText("name").toString());
    // rcg-2 is not primary on a, so asking for it as primary gives 404.
    assertEquals(404, call("POST", FV + rc + "true", ADMIN, "{\"members\":[\"" + A + "-rcg2\"]}")
        .status);
    // a-vol2 and group rcg-1 (a-vol3) to b and c: the group's user and copy space in b's CPGs
    String details = "/dialogdata/system/" + A + "/migrationdestinationdetails;destinationSystemWWNs="
        + B + "," + C, body = "{\"volumeUIDs\":[\"" + A + "-vv2\"],\"rcGroupComboUID\":\"" + A
        + "-rcg1\",\"rcGroupPrimary\":%s,\"rcUsrCpgUID\":\"" + B + "-cpg1\",\"rcCopyCpgUID\":\"%s\"}";
    JsonNode destinations = ok("POST", details, String.format(body, true, B + "-cpg2"));
    // 256000 = 204800 + 51200: every CPG loses 204800, and b's CPGs lose another 51200 for the
    // group.
    assertEquals(256000, destinations.get("requiredMiB").asLong());
    destinations.get("cpgs").forEach(c -> assertEquals(c.get("freeMiB").asLong() - 204800
        - (c.get("systemWWN").asText().equals(B) ? 51200 : 0), c.get("freeAfterMiB").asLong()));
    // A 404 when the group is not primary on a, or when the copy CPG does not exist.
    assertEquals(404, call("POST", FV + details, ADMIN, String.format(body, false, B + "-cpg2")).status);
    assertEquals(404, call("POST", FV + details, ADMIN, String.format(body, true, "no-cpg")).status);
    // For the external source the body may be null; both destination arrays' CPGs come back as
    // RAID FIVE.
    JsonNode cpgs = ok("POST", "/dialogdata/system/" + xp + "/oiumigrationdestinationdetails;"
        + "destinationSystemWWNs=" + A + "," + B, null).get("cpgs");
    assertEquals(2, cpgs.size());
    cpgs.forEach(c -> assertEquals("FIVE", c.get("raidType").asText()));
    assertEquals(401, status("GET", cluster + "delete/migrationsource", null));
  }

  @Test
  public void externalSourceLifecycle() throws Exception {
    TPDStorageArray xp = external();
    // A POST with no body is a 400.
    assertEquals(400, status("POST", "/dialogdata/addexternalmigrationsource", ADMIN));
    JsonNode added = add(xp);
    // A newly added source starts unvalidated, with its certificate listed under its fingerprint.
    assertFalse(added.get("certificateValidated").asBoolean());
    String cert = "/dialogdata/certs/unvalidated/" + added.get("certificateFingerprint").asText();
    // The unvalidated certificate's subject is CN= followed by the array name.
    assertEquals("CN=" + xp.name, get(cert).get(0).get("subject").asText());
    // Any other fingerprint, here with 00 appended, gives 404.
    assertEquals(404, status("GET", cert + "00", ADMIN));
    String sources = "/dialogdata/getexternalmigrationsources";
    assertTrue(uids(get(sources)).contains(xp.uid));
    assertTrue(ok("POST", "/dialogdata/acceptcertificateexternalmigrationsource/" + xp.uid,
        null).get("certificateValidated").asBoolean());
    // Accepting validates the certificate and removes it from the unvalidated list.
    assertEquals(404, status("GET", cert, ADMIN));
    // Once accepted, the source is offered to a federation.
    assertTrue(uids(get("/clusters/" + federationWithSources()
        + "/dialogdata/availmigrationsources")).contains(xp.uid));
    // where the lockbox upgrade looks for them
    LockBox<String> lockBox = LockBoxFactory.getInstance("oiulockbox");
    assertTrue(OIUCredentialUtils.getFromLockBox(lockBox).stream()
        .anyMatch(c -> c.uid.equals(xp.uid) && c.certificateValidated));
    // The lockbox also keeps the source's IP address under credentials_ip_addresses.
    assertTrue(lockBox.get("credentials_ip_addresses").contains(xp.ipAddress));
    // Disconnecting removes the source; adding it again and then rejecting it also clears the
    // unvalidated certificate.
    ok("DELETE", "/dialogdata/disconnectexternalmigrationsource/" + xp.uid, null);
    assertFalse(uids(get(sources)).contains(xp.uid));
    add(xp);
    ok("POST", "/dialogdata/rejectcertificateexternalmigrationsource/" + xp.uid, null);
    assertEquals(404, status("GET", cert, ADMIN));
  }

  @Test
  public void externalSourceContents() throws Exception {
    TPDStorageArray xp = external();
    // Paths built from the external array's type and UID.
    String systems = "/dialogdata/startpeermotion/systems/XP/" + xp.uid;
    add(xp);
    // not before its certificate is accepted
    assertEquals(409, status("GET", systems + "/availalloiuhosts", ADMIN));
    ok("POST", "/dialogdata/acceptcertificateexternalmigrationsource/" + xp.uid, null);
    assertEquals("ext-host1", get(systems + "/availalloiuhosts").get(0).get("name").asText());
    assertEquals(1, get(systems + "/availalloiuhostsets").size());
    assertEquals(1, get(systems + "/availalloiuvvsets").size());
    assertEquals(3, get("/dialogdata/systems/XP/" + xp.uid + "/hostpersona").size());
    // The set ext-vvset's volumes sum to 153600 MiB.
    assertEquals(153600, ok("POST", "/dialogdata/XP/" + xp.uid
        + "/VVSETS/oiumigrationsourceitem", "{\"members\":[\"ext-vvset\"]}").get("sizeMiB")
        .asLong());
    assertEquals(2, get(systems + "/availalloiuvolumes").size());
    // Removes a volume straight from the inventory, under its lock.
    synchronized (TPDApi.getInstance()) {
      xp.volumes.remove(0);
    }
    // read from the cache until it is refreshed
    assertEquals(2, get(systems + "/availalloiuvolumes").size());
    // refreshoiucachedata is reached under a federation that has the array as a source; after the
    // refresh, the removed volume is gone.
    assertEquals(200, status("GET", systems + "/clusters/" + federationWithSources(xp.uid)
        + "/refreshoiucachedata", ADMIN));
    assertEquals(1, get(systems + "/availalloiuvolumes").size());
    // The flags are read without a system in the path.
    JsonNode enabled = get("/dialogdata/startpeermotion/systems/isxpmsaenable");
    assertTrue(enabled.get("xpEnabled").asBoolean() && !enabled.get("msaEnabled").asBoolean());
    // No token gives 401 here too.
    assertEquals(401, status("GET", systems + "/availalloiuhosts", null));
  }
}

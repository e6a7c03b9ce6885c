package com.hp.tpd.federation.uiview.v1.service;

import static com.hp.tpd.federation.TestServer.*;
import static org.junit.Assert.*;

import com.hp.tpd.federation.TestServer.Reply;
import com.hp.tpd.share.OIUCredentialUtils;
import com.hp.tpd.share.lockbox.LockBox;
import com.hp.tpd.share.lockbox.LockBoxFactory;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.federation.TPDFederation;

import java.util.Arrays;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class FederationViewMigrationRestV1Test {
  private static final String FV = "/fmviewservice";
  private static final String A = "2FF70002AC000101", B = "2FF70002AC000102",
      C = "2FF70002AC000103";

  private static JsonNode ok(String method, String path, String body) throws Exception {
    Reply reply = call(method, FV + path, ADMIN, body);
    assertEquals(reply.body, 200, reply.status);
    return reply.json();
  }

  private static JsonNode get(String path) throws Exception {
    return ok("GET", path, null);
  }

  private static int status(String method, String path, String token) throws Exception {
    return call(method, FV + path, token, null).status;
  }

  private static String uids(JsonNode collection) {
    return String.join(" ", collection.get("members").findValuesAsText("uid"));
  }

  private static String federation(String... sources) {
    TPDFederation federation = new TPDFederation();
    federation.uuid = federation.name = "fvm-" + UUID.randomUUID();
    federation.managed = true;
    federation.memberUIDs.addAll(Arrays.asList(A, B));
    federation.migrationSourceUIDs.addAll(Arrays.asList(sources));
    synchronized (TPDApi.getInstance()) {
      TPDApi.getInstance().federations.add(federation);
    }
    return federation.uuid;
  }

  /** A new external array of the type, with the contents of the inventory's one. */
  private static TPDStorageArray external(String type) {
    synchronized (TPDApi.getInstance()) {
      TPDStorageArray array = new ObjectMapper()
          .convertValue(TPDApi.getInstance().externalArrays.get(0), TPDStorageArray.class);
      array.uid = array.name = type + System.nanoTime();
      array.arrayType = type;
      array.ipAddress = array.name + ".example";
      TPDApi.getInstance().externalArrays.add(array);
      return array;
    }
  }

  private static JsonNode add(TPDStorageArray array) throws Exception {
    return ok("POST", "/dialogdata/addexternalmigrationsource", "{\"arrayType\":\""
        + array.arrayType + "\",\"ipAddress\":\"" + array.ipAddress + "\",\"userName\":\"u\"}");
  }

  @Test
  public void migrationDialogs() throws Exception {
    String eva = TPDApi.getInstance().externalArrays.get(0).uid;
    String id = "/clusters/" + federation(C, eva), cluster = id + "/dialogdata/";
    assertEquals(C + " 2FF70002AC000104",
        uids(get(cluster + "availmigrationsources?arrayType=3PAR")));
    assertEquals(B, uids(get(id + "/systems/" + A
        + "/dialogdata/availmigrationdests;sourceArrayType=3PAR")));
    assertEquals(eva, get(cluster + "edit/migrationsource;id=" + eva).get("migrationSource")
        .get("uid").asText());
    assertEquals(404, status("GET", cluster + "edit/migrationsource;id=" + A, ADMIN));
    assertEquals(C + " " + eva, uids(get(cluster + "delete/migrationsource")));
    assertEquals(C, uids(get(id + "/migrationsources")));
    assertEquals(eva, uids(get(cluster + "oiumigrationsources")));
    // host-c1 sees c-vol1 (100 GiB) and c-vol2 (200 GiB)
    assertEquals(307200, ok("POST", "/dialogdata/HOSTS/migrationsourceitem",
        "{\"members\":[\"" + C + "-host1\"]}").get("sizeMiB").asLong());
    assertEquals(C, ok("POST", "/dialogdata/migrationvvset/fvm-set",
        "{\"members\":[\"" + C + "-vv3\"]}").get("systemWWN").asText());
    JsonNode cpgs = ok("POST", "/dialogdata/system/" + C
        + "/migrationdestinationdetails;destinationSystemWWNs=" + A,
        "{\"volumeUIDs\":[\"" + C + "-vv1\",\"" + C + "-vv2\"]}").get("cpgs");
    cpgs.forEach(c -> assertEquals(c.get("freeMiB").asLong() - 307200,
        c.get("freeAfterMiB").asLong()));
    cpgs = ok("POST", "/dialogdata/system/" + eva + "/oiumigrationdestinationdetails;"
        + "destinationSystemWWNs=" + A + "," + B, null).get("cpgs");
    assertEquals(2, cpgs.size());
    cpgs.forEach(c -> assertEquals("FIVE", c.get("raidType").asText()));
    assertEquals(401, status("GET", cluster + "delete/migrationsource", null));
  }

  @Test
  public void externalSourceLifecycle() throws Exception {
    TPDStorageArray xp = external("XP");
    assertEquals(403, call("POST", FV + "/dialogdata/addexternalmigrationsource", READONLY,
        "{\"arrayType\":\"XP\",\"ipAddress\":\"" + xp.ipAddress + "\"}").status);
    JsonNode added = add(xp);
    assertFalse(added.get("certificateValidated").asBoolean());
    String cert = "/dialogdata/certs/unvalidated/" + added.get("certificateFingerprint").asText();
    assertEquals("CN=" + xp.name, get(cert).get(0).get("subject").asText());
    assertEquals(404, status("GET", cert + "00", ADMIN));
    String sources = "/dialogdata/getexternalmigrationsources";
    assertTrue(uids(get(sources)).contains(xp.uid));
    assertTrue(ok("POST", "/dialogdata/acceptcertificateexternalmigrationsource/" + xp.uid,
        null).get("certificateValidated").asBoolean());
    assertEquals(404, status("GET", cert, ADMIN));
    assertTrue(uids(get("/clusters/" + federation() + "/dialogdata/availmigrationsources"))
        .contains(xp.uid));
    // where the lockbox upgrade looks for them
    LockBox<String> lockBox = LockBoxFactory.getInstance("oiulockbox");
    assertTrue(OIUCredentialUtils.getFromLockBox(lockBox).stream()
        .anyMatch(c -> c.uid.equals(xp.uid) && c.certificateValidated));
    assertTrue(lockBox.get("credentials_ip_addresses").contains(xp.ipAddress));
    ok("DELETE", "/dialogdata/disconnectexternalmigrationsource/" + xp.uid, null);
    assertFalse(uids(get(sources)).contains(xp.uid));
    add(xp);
    ok("POST", "/dialogdata/rejectcertificateexternalmigrationsource/" + xp.uid, null);
    assertEquals(404, status("GET", cert, ADMIN));
  }

  @Test
  public void externalSourceContents() throws Exception {
    TPDStorageArray msa = external("MSA");
    String systems = "/dialogdata/startpeermotion/systems/MSA/" + msa.uid;
    add(msa);
    // not before its certificate is accepted
    assertEquals(409, status("GET", systems + "/availalloiuhosts", ADMIN));
    ok("POST", "/dialogdata/acceptcertificateexternalmigrationsource/" + msa.uid, null);
    assertEquals("eva-host1", get(systems + "/availalloiuhosts").get(0).get("name").asText());
    assertEquals(1, get(systems + "/availalloiuhostsets").size());
    assertEquals(1, get(systems + "/availalloiuvvsets").size());
    assertEquals(3, get("/dialogdata/systems/MSA/" + msa.uid + "/hostpersona").size());
    assertEquals(153600, ok("POST", "/dialogdata/MSA/" + msa.uid
        + "/VVSETS/oiumigrationsourceitem", "{\"members\":[\"eva-vvset\"]}").get("sizeMiB")
        .asLong());
    assertEquals(2, get(systems + "/availalloiuvolumes").size());
    synchronized (TPDApi.getInstance()) {
      msa.volumes.remove(0);
    }
    // read from the cache until it is refreshed
    assertEquals(2, get(systems + "/availalloiuvolumes").size());
    assertEquals(200, status("GET", systems + "/clusters/" + federation(msa.uid)
        + "/refreshoiucachedata", ADMIN));
    assertEquals(1, get(systems + "/availalloiuvolumes").size());
    assertTrue(get("/dialogdata/startpeermotion/systems/isxpmsaenable").get("msaEnabled")
        .asBoolean());
    assertEquals(401, status("GET", systems + "/availalloiuhosts", null));
  }
}

/*
 * Tests the peer motion view service under /pmviewservice/peermotions on the shared test server.
 * Each test seeds migrations with vvsetMigration, calls a view with the ADMIN or READONLY token,
 * and checks the JSON fields and hypermedia links. The helpers work as a chain: href finds a link
 * by rel, follow replays that link's path through call, and ok asserts a 200 before parsing the
 * body. Each test addresses or filters by uids of its own, so rows seeded by other tests do not
 * enter its counts or row positions.
 */
package com.hp.tpd.federation.uiview.v1.service;

import static com.hp.tpd.federation.TestServer.*;
import static com.tpd.inform.data.federation.TPDMigrationState.*;
import static org.junit.Assert.*;

import com.hp.tpd.federation.TestServer.Reply;
import com.tpd.inform.data.federation.TPDMigration;
import com.tpd.inform.data.federation.TPDMigrationState;
import com.tpd.inform.data.federation.TPDMigrationVolumeState;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class PeerMotionViewRestV1Test {
  /**
   * Every view path in this class is built on this prefix, either with a uid segment or with a
   * query string.
   */
  private static final String PM = "/pmviewservice/peermotions";

  /** A VVSETS peer motion of a-vvset from array a, its a-vol1 completed and a-vol2 failed. */
  private static TPDMigration vvsetMigration(String uid, String destination,
      TPDMigrationState state) {
    // Later assertions need exactly two volumes in this order: an overview of 2 volumes with 1
    // completed, and a volume set reported FAILED and CRITICAL because of the second volume.
    TPDMigration m = migration(uid, destination, state, TPDMigrationVolumeState.COMPLETED,
        TPDMigrationVolumeState.FAILED);
    // These are set after migration returns, so they replace whatever it filled in for these
    // fields.
    m.migrationType = "ONLINE";
    m.resourceType = "VVSETS";
    m.volumeSets.add("a-vvset");
    return m;
  }

  /**
   * Returns the href of the first entry in the body's links array whose rel matches, or null when
   * none does; the null result is what lets tests assert that an action link is absent.
   */
  private static String href(JsonNode body, String rel) {
    for (JsonNode link : body.get("links")) {
      if (rel.equals(link.get("rel").asText())) {
        return link.get("href").asText();
      }
    }
    return null;
  }

  private static JsonNode follow(JsonNode row, String rel) throws Exception {
    // The rel must be present, and its href must contain /pmviewservice. The href is cut from that
    // point so call receives the same service-rooted path form that PM uses.
    String href = href(row, rel);
    return ok(call("GET", href.substring(href.indexOf("/pmviewservice")), ADMIN, null));
  }

  private static JsonNode ok(Reply reply) throws Exception {
    // The reply body is the assertion message, so a wrong status shows what the server answered.
    assertEquals(reply.body, 200, reply.status);
    return reply.json();
  }

  @Test
  public void listFlagsEachDestinationAndLinksActionsOnceAnyIsAuthorized() throws Exception {
    vvsetMigration("pmv-ok", B, IN_PROGRESS);
    // Because no session selects this destination, this row is the one that must come back
    // unauthorized.
    vvsetMigration("pmv-out", "2FF70002AC0009AA", IN_PROGRESS); // a destination no session selects
    String query = "?uid=pmv-ok&uid=pmv-out";
    JsonNode admin = ok(call("GET", PM + query, ADMIN, null));
    // Both uids count, so repeated uid parameters select the union of the named peer motions.
    assertEquals(2, admin.get("total").asInt());
    assertTrue(admin.get("members").get(0).get("operationAuthorized").asBoolean());
    assertFalse(admin.get("members").get(1).get("operationAuthorized").asBoolean());
    // The resume dialog link is on both rows, including the unauthorized one: the link appears
    // once any listed row is authorized.
    for (JsonNode row : admin.get("members")) {
      assertTrue(href(row, "dialogdataresumepeermotion").endsWith("/dialogdata/resume"));
    }
    // A destination that no session selects is still offered as a filter value.
    assertTrue(admin.get("filterableEnums").get("destinationSystem").toString()
        .contains("\"2FF70002AC0009AA\""));
    // With the READONLY token, the same row is unauthorized, keeps its self link, and loses the
    // action link.
    JsonNode readonly = ok(call("GET", PM + query, READONLY, null)).get("members").get(0);
    assertFalse(readonly.get("operationAuthorized").asBoolean());
    assertTrue(href(readonly, "self").endsWith(PM + "/pmv-ok"));
    assertNull(href(readonly, "dialogdataresumepeermotion"));
  }

  @Test
  public void peerMotionAndItsOverview() throws Exception {
    vvsetMigration("pmv-one", B, PAUSED);
    JsonNode one = ok(call("GET", PM + "/pmv-one", ADMIN, null));
    // The source array comes from the migration helper, not from vvsetMigration.
    assertEquals("array-a", one.get("sourceSystem").asText());
    assertEquals("PAUSED", one.get("migrationState").asText());
    JsonNode overview = ok(call("GET", PM + "/pmv-one/overview", ADMIN, null));
    // The 2 and 1 are the two volumes seeded by vvsetMigration, of which only the first is
    // COMPLETED.
    assertEquals(2, overview.get("volumeCount").asInt());
    assertEquals(1, overview.get("completedVolumeCount").asInt());
    assertEquals(404, call("GET", PM + "/pmv-none", ADMIN, null).status);
  }

  @Test
  public void volumeSetsAndVolumesOfTheNamedPeerMotion() throws Exception {
    vvsetMigration("pmv-vols", B, IN_PROGRESS);
    // as the row's links lead to them
    JsonNode row = ok(call("GET", PM + "?uid=pmv-vols", ADMIN, null)).get("members").get(0);
    // The link is followed rather than the URL being built, so the test also checks that the row's
    // links point to the volume views.
    JsonNode sets = follow(row, "peermotion-volumesets");
    JsonNode set = sets.get("members").get(0);
    assertEquals("pmv-vols", set.get("associatedResourceUid").asText());
    assertEquals("FAILED", set.get("state").asText()); // one member failed
    // A FAILED set state is paired with CRITICAL status.
    assertEquals("CRITICAL", set.get("status").asText());
    JsonNode volumes = follow(row, "peermotion-volumes");
    assertEquals(2, volumes.get("total").asInt());
    assertEquals("TPVV", volumes.get("members").get(0).get("provisioningType").asText());
    // There are four values even though at most two distinct types can occur among two volumes, so
    // the filter offers a fixed list rather than one taken from the rows.
    assertEquals(4, volumes.get("filterableEnums").get("provisioningType").size());
  }

  @Test
  public void dialogsShowThePeerMotionsAndWhetherTheActionApplies() throws Exception {
    vvsetMigration("pmv-dlg", B, PAUSED);
    JsonNode priority = ok(call("GET", PM + "/pmv-dlg/dialogdata/changepriority", ADMIN, null));
    // The priority dialog lists every volume of the peer motion, here both of them.
    assertEquals(2, priority.get("volumes").size());
    assertTrue(priority.get("operationAuthorized").asBoolean());
    for (String action : new String[] {"delete", "takeover"}) {
      // These two dialogs are POSTs that name their peer motions in a uids body, so they can cover
      // several at once; each row reports its own volume count.
      JsonNode rows = ok(call("POST", PM + "/dialogdata/" + action, ADMIN,
          "{\"uids\":[\"pmv-dlg\"]}"));
      assertEquals(2, rows.get("members").get(0).get("volumeCount").asInt());
    }
    // A body without uids is refused.
    assertEquals(400, call("POST", PM + "/dialogdata/delete", ADMIN, "{}").status);
    for (String action : new String[] {"resume", "abort", "retry"}) {
      JsonNode dialog = ok(call("GET", PM + "/pmv-dlg/dialogdata/" + action, ADMIN, null));
      // a paused peer motion may be resumed or aborted, not retried
      assertEquals(!action.equals("retry"), dialog.get("operationAuthorized").asBoolean());
    }
  }

  @Test
  public void peerMotionActionsAnswerHereToo() throws Exception {
    // The returned object is the one the server changes, so its state can be read straight after
    // the call.
    TPDMigration m = vvsetMigration("pmv-act", B, PAUSED);
    assertEquals(202, call("PUT", PM + "/pmv-act/abort", ADMIN, null).status);
    assertEquals(ABORTED, m.state);
    // Once the peer motion is ABORTED, changing priority no longer applies to it.
    assertFalse(ok(call("GET", PM + "/pmv-act/dialogdata/changepriority", ADMIN, null))
        .get("operationAuthorized").asBoolean());
  }

  @Test
  public void everyViewNeedsAToken() throws Exception {
    // Every path checks the token: the list, one peer motion, its overview, and both GET dialogs;
    // the assertion message names the failing path.
    for (String path : new String[] {"", "/pmv-401", "/pmv-401/overview",
        "/pmv-401/dialogdata/resume", "/pmv-401/dialogdata/changepriority"}) {
      assertEquals(path, 401, call("GET", PM + path, null, null).status);
    }
    // The volume list is under a sibling path rather than PM, and it is refused as well.
    assertEquals(401, call("GET", "/pmviewservice/peermotion-volumes?associatedResourceUid=pmv-401",
        null, null).status);
    // The POST dialog is refused without a token even though its body is valid.
    assertEquals(401, call("POST", PM + "/dialogdata/takeover", null, "{\"uids\":[\"pmv-401\"]}")
        .status);
  }
}

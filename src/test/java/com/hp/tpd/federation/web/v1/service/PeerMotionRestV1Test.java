/*
 * Tests the peer motion action endpoints under /pmservice/peermotions/: resume, retry, abort,
 * delete, takeover and changepriority. Each test seeds migrations with the migration helper and
 * reads state back from the returned TPDMigration objects, which the server changes in place.
 * assertTask expresses the rule that every accepted action answers 202 with a task that is already
 * FINISHED, and with a Location ending in that task's id.
 */
package com.hp.tpd.federation.web.v1.service;

import static com.hp.tpd.federation.TestServer.*;
import static com.tpd.inform.data.federation.TPDMigrationState.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.federation.TestServer.Reply;
import com.hp.tpd.share.server.ServerUuid;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.federation.TPDMigration;
import com.tpd.inform.data.federation.TPDMigrationVolumeState;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class PeerMotionRestV1Test {
  /**
   * The trailing slash lets each action path follow without a leading slash.
   */
  private static final String PM = "/pmservice/peermotions/";

  private static void assertTask(Reply reply) throws Exception {
    assertEquals(reply.body, 202, reply.status);
    assertEquals("FINISHED", reply.json().get("state").asText());
    assertTrue(reply.location.endsWith("/tasks/" + reply.json().get("id").asText()));
  }

  @Test
  public void resumeRetryAndAbortMoveTheState() throws Exception {
    // Only the PENDING first volume should move on resume; the COMPLETED second volume must stay
    // as it is.
    TPDMigration m = migration("t-resume", B, PAUSED, TPDMigrationVolumeState.PENDING,
        TPDMigrationVolumeState.COMPLETED);
    assertTask(call("PUT", PM + "t-resume/resume", ADMIN, null));
    assertEquals(IN_PROGRESS, m.state);
    assertEquals(TPDMigrationVolumeState.IMPORTING, m.volumes.get(0).state);
    assertEquals(TPDMigrationVolumeState.COMPLETED, m.volumes.get(1).state);
    TPDMigration failed = migration("t-retry", B, FAILED, TPDMigrationVolumeState.FAILED);
    assertTask(call("PUT", PM + "t-retry/retry", ADMIN, null));
    assertEquals(IN_PROGRESS, failed.state);
    // Abort follows resume, so it acts on an IN_PROGRESS peer motion.
    assertTask(call("PUT", PM + "t-resume/abort", ADMIN, null));
    assertEquals(ABORTED, m.state);
    assertEquals(TPDMigrationVolumeState.ABORTED, m.volumes.get(0).state);
  }

  @Test
  public void deleteAnswersOneTaskOrAListAndNeedsUids() throws Exception {
    migration("t-del1", B, COMPLETED);
    migration("t-del2", B, ABORTED);
    migration("t-del3", B, PREPARING);
    migration("t-del4", B, IN_PROGRESS);
    // A single uid answers with one task object.
    assertTask(call("DELETE", PM + "delete;uids=t-del1", ADMIN, null));
    // one that may not go keeps the others
    assertEquals(409, call("DELETE", PM + "delete;uids=t-del2,t-del4", ADMIN, null).status);
    assertTrue(TPDApi.getInstance().migrations.stream().anyMatch(m -> m.uid.equals("t-del2")));
    // Two uids answer with an array of two tasks, each carrying a self link first.
    Reply several = call("DELETE", PM + "delete;uids=t-del2,t-del3", ADMIN, null);
    assertEquals(202, several.status);
    assertEquals(2, several.json().size());
    assertEquals("self", several.json().get(1).get("links").get(0).get("rel").asText());
    // The pattern covers t-del1 to t-del3 and leaves out t-del4.
    assertFalse(
        TPDApi.getInstance().migrations.stream().anyMatch(m -> m.uid.matches("t-del[1-3]")));
    JsonNode missing = call("DELETE", PM + "delete", ADMIN, null).json();
    // A missing uids parameter gives an error body with key Federation.0016, naming uids as its
    // argument.
    assertEquals(400, missing.get("httpStatus").asInt());
    assertEquals("Federation.0016", missing.get("extendedMessageKey").asText());
    assertEquals("uids", missing.get("extendedMessageArgs").get(0).asText());
  }

  @Test
  public void takeoverMakesThisServerManageThePeerMotionsOnce() throws Exception {
    TPDMigration m = migration("t-take", B, IN_PROGRESS);
    TPDMigration other = migration("t-take2", B, IN_PROGRESS);
    m.serverUID = other.serverUID = "other-server";
    assertTask(call("PUT", PM + "takeover", ADMIN, "{\"uids\":[\"t-take\"]}"));
    assertEquals(ServerUuid.getServerUuid(), m.serverUID);
    // t-take is taken over already, so t-take2 is not either
    assertEquals(409, call("PUT", PM + "takeover", ADMIN, "{\"uids\":[\"t-take2\",\"t-take\"]}")
        .status);
    assertEquals("other-server", other.serverUID);
    // A body without uids is refused.
    assertEquals(400, call("PUT", PM + "takeover", ADMIN, "{}").status);
  }

  @Test
  public void changePrioritySetsOnlyTheNamedVolumes() throws Exception {
    TPDMigration m = migration("t-prio", B, IN_PROGRESS, TPDMigrationVolumeState.PENDING,
        TPDMigrationVolumeState.PENDING);
    assertTask(call("POST", PM + "t-prio/changepriority", ADMIN,
        "{\"priority\":\"HIGH\",\"volumes\":[\"a-vol2\"]}"));
    // The unnamed first volume keeps MEDIUM.
    assertEquals("MEDIUM", m.volumes.get(0).priority);
    assertEquals("HIGH", m.volumes.get(1).priority);
  }

  @Test
  public void errorsRefuseTheAction() throws Exception {
    migration("t-err", B, COMPLETED);
    // Every action gets the same "{}" body, so it is the missing token that refuses each one.
    for (String[] call : new String[][] {{"PUT", "t-err/resume"}, {"PUT", "t-err/retry"},
        {"PUT", "t-err/abort"}, {"DELETE", "delete;uids=t-err"}, {"PUT", "takeover"},
        {"POST", "t-err/changepriority"}}) {
      Reply reply = call(call[0], PM + call[1], null, "{}");
      assertEquals(401, reply.status);
      assertTrue(reply.body.contains("Invalid Session Token"));
    }
    // An unknown uid gives 404, and READONLY may not abort.
    assertEquals(404, call("PUT", PM + "no-pm/resume", ADMIN, null).status);
    assertEquals(403, call("PUT", PM + "t-err/abort", READONLY, null).status);
  }
}

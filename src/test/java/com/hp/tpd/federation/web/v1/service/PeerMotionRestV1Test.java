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
import com.tpd.inform.data.federation.TPDMigrationState;
import com.tpd.inform.data.federation.TPDMigrationVolumeState;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class PeerMotionRestV1Test {
  private static final String PM = "/pmservice/peermotions/";

  private static void assertTask(Reply reply) throws Exception {
    assertEquals(reply.body, 202, reply.status);
    assertEquals("FINISHED", reply.json().get("state").asText());
    assertTrue(reply.location.endsWith("/tasks/" + reply.json().get("id").asText()));
  }

  @Test
  public void resumeRetryAndAbortMoveTheState() throws Exception {
    TPDMigration m = migration("t-resume", "2FF70002AC000102", PAUSED, TPDMigrationVolumeState.PENDING,
        TPDMigrationVolumeState.COMPLETED);
    assertTask(call("PUT", PM + "t-resume/resume", ADMIN, null));
    assertEquals(IN_PROGRESS, m.state);
    assertEquals(TPDMigrationVolumeState.IMPORTING, m.volumes.get(0).state);
    assertEquals(TPDMigrationVolumeState.COMPLETED, m.volumes.get(1).state);
    TPDMigration failed = migration("t-retry", "2FF70002AC000102", FAILED, TPDMigrationVolumeState.FAILED);
    assertTask(call("PUT", PM + "t-retry/retry", ADMIN, null));
    assertEquals(IN_PROGRESS, failed.state);
    assertTask(call("PUT", PM + "t-resume/abort", ADMIN, null));
    assertEquals(ABORTED, m.state);
    assertEquals(TPDMigrationVolumeState.ABORTED, m.volumes.get(0).state);
  }

  @Test
  public void deleteAnswersOneTaskOrAListAndNeedsUids() throws Exception {
    migration("t-del1", "2FF70002AC000102", COMPLETED);
    migration("t-del2", "2FF70002AC000102", ABORTED);
    migration("t-del3", "2FF70002AC000102", PREPARING);
    assertTask(call("DELETE", PM + "delete;uids=t-del1", ADMIN, null));
    Reply several = call("DELETE", PM + "delete;uids=t-del2,t-del3", ADMIN, null);
    assertEquals(202, several.status);
    assertEquals(2, several.json().size());
    assertEquals("self", several.json().get(1).get("links").get(0).get("rel").asText());
    assertFalse(
        TPDApi.getInstance().migrations.stream().anyMatch(m -> m.uid.startsWith("t-del")));
    JsonNode missing = call("DELETE", PM + "delete", ADMIN, null).json();
    assertEquals(400, missing.get("httpStatus").asInt());
    assertEquals("Federation.0016", missing.get("extendedMessageKey").asText());
    assertEquals("uids", missing.get("extendedMessageArgs").get(0).asText());
  }

  @Test
  public void takeoverMakesThisServerManageThePeerMotionsOnce() throws Exception {
    TPDMigration m = migration("t-take", "2FF70002AC000102", IN_PROGRESS);
    m.serverUID = "other-server";
    String body = "{\"uids\":[\"t-take\"]}";
    assertTask(call("PUT", PM + "takeover", ADMIN, body));
    assertEquals(ServerUuid.getServerUuid(), m.serverUID);
    assertEquals(409, call("PUT", PM + "takeover", ADMIN, body).status);
    assertEquals(400, call("PUT", PM + "takeover", ADMIN, "{}").status);
  }

  @Test
  public void changePrioritySetsOnlyTheNamedVolumes() throws Exception {
    TPDMigration m = migration("t-prio", "2FF70002AC000102", IN_PROGRESS, TPDMigrationVolumeState.PENDING,
        TPDMigrationVolumeState.PENDING);
    assertTask(call("POST", PM + "t-prio/changepriority", ADMIN,
        "{\"priority\":\"HIGH\",\"volumes\":[\"a-vol2\"]}"));
    assertEquals("MEDIUM", m.volumes.get(0).priority);
    assertEquals("HIGH", m.volumes.get(1).priority);
  }

  @Test
  public void errorsRefuseTheAction() throws Exception {
    migration("t-err", "2FF70002AC000102", COMPLETED);
    for (String[] call : new String[][] {{"PUT", "t-err/resume"}, {"PUT", "t-err/retry"},
        {"PUT", "t-err/abort"}, {"DELETE", "delete;uids=t-err"}, {"PUT", "takeover"},
        {"POST", "t-err/changepriority"}}) {
      Reply reply = call(call[0], PM + call[1], null, "{}");
      assertEquals(401, reply.status);
      assertTrue(reply.body.contains("Invalid Session Token"));
    }
    assertEquals(404, call("PUT", PM + "no-pm/resume", ADMIN, null).status);
    assertEquals(403, call("PUT", PM + "t-err/abort", READONLY, null).status);
  }
}

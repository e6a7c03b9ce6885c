/*
 * The server starts on the first request, on a loopback port the OS picks, serving target/classes
 * under /federation; nothing stops it. Requests carry an X-API-Version header and an optional
 * Authorization token. Helpers also change the in-memory TPDApi inventory the service reads,
 * always while holding the TPDApi instance's lock. They drop managed federations, create
 * federations through the REST API and add peer motions.
 */
package com.hp.tpd.federation;

import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.federation.TPDMigration;
import com.tpd.inform.data.federation.TPDMigrationState;
import com.tpd.inform.data.federation.TPDMigrationVolume;
import com.tpd.inform.data.federation.TPDMigrationVolumeState;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/** Deploys the module once per test run, as the container does, and sends it HTTP requests. */
public final class TestServer {
  /**
   * Sent as the Authorization header. The tests expect ADMIN to be allowed everything, and
   * READONLY to get 403 on the sync and copy dialogs.
   */
  public static final String ADMIN = "admin-token";
  public static final String READONLY = "readonly-token";
  /** The inventory's arrays a to d */
  public static final String A = "2FF70002AC000101", B = "2FF70002AC000102",
      C = "2FF70002AC000103", D = "2FF70002AC000104";

  private static String base;

  /**
   * One response: its status, its body text, and its Location header, which is null when absent.
   */
  public static final class Reply {
    public final int status;
    public final String body;
    public final String location;

    Reply(int status, String body, String location) {
      this.status = status;
      this.body = body;
      this.location = location;
    }

    public JsonNode json() throws Exception {
      return new ObjectMapper().readTree(body);
    }
  }

  /**
   * Starts the server on first use only. It is synchronized so that concurrent callers start just
   * one server. Port 0 lets the OS choose, so the real port is read only after start.
   */
  private static synchronized String base() throws Exception {
    if (base == null) {
      Server server = new Server();
      ServerConnector connector = new ServerConnector(server);
      connector.setHost("127.0.0.1");
      connector.setPort(0);
      server.addConnector(connector);
      WebAppContext context = new WebAppContext();
      context.setContextPath("/federation");
      context.setResourceBase("target/classes");
      context.setConfigurations(new Configuration[] {new AnnotationConfiguration(),
          new WebInfConfiguration(), new WebXmlConfiguration(), new MetaInfConfiguration()});
      // Restricts annotation scanning to the module's classes and the RESTEasy servlet initializer
      // jar, so the application is found without scanning every jar.
      context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
          ".*/classes/.*|.*/resteasy-servlet-initializer-[^/]*\\.jar$");
      // Parent-first loading keeps one copy of classes such as TPDApi, so the tests and the webapp
      // share the same inventory singleton.
      context.setParentLoaderPriority(true);
      server.setHandler(context);
      server.start();
      base = "http://127.0.0.1:" + connector.getLocalPort() + "/federation/REST";
    }
    return base;
  }

  /**
   * Builds the body by plain concatenation with no escaping, so names must not contain quotes. For
   * example, create("f", A, B) gives {"name":"f","systemWWNs":[A,B]} with both WWNs quoted. With
   * no systems, the list becomes [""].
   */
  public static String create(String name, String... systems) {
    return "{\"name\":\"" + name + "\",\"systemWWNs\":[\"" + String.join("\",\"", systems) + "\"]}";
  }

  /** Drops the federations managed here, so that a test's own may take their arrays. */
  public static void freeArrays() {
    synchronized (TPDApi.getInstance()) {
      // Federations not marked managed stay, such as the one on arrays c and d that the dialog
      // test reads.
      TPDApi.getInstance().federations.removeIf(f -> f.managed);
    }
  }

  /** A federation of the arrays, created through the service, once they are free. */
  public static String federation(String service, String name, String... systems)
      throws Exception {
    // Freeing first means a federation an earlier test made on the same arrays is dropped before
    // this one is created.
    freeArrays();
    Reply reply = call("POST", service + "/clusters", ADMIN, create(name, systems));
    // Creation is asynchronous: success is a 202 whose Location points at a task.
    if (reply.status != 202 || !reply.location.contains("/tasks/")) {
      throw new AssertionError(reply.body);
    }
    // The federation's UID is the last path segment of the reply's first link; for example,
    // .../clusters/abc gives abc.
    String href = reply.json().get("links").get(0).get("href").asText();
    return href.substring(href.lastIndexOf('/') + 1);
  }

  /** Adds a peer motion of array a's volumes a-vol1.. (in the states given) to the arrays. */
  public static TPDMigration migration(String uid, String destination, TPDMigrationState state,
      TPDMigrationVolumeState... volumeStates) {
    TPDMigration m = new TPDMigration();
    m.uid = uid;
    m.sourceUID = A;
    m.destinationUID = destination;
    m.state = state;
    for (TPDMigrationVolumeState volumeState : volumeStates) {
      TPDMigrationVolume v = new TPDMigrationVolume();
      // The source is always array a, and volumes are numbered in order, so three states give
      // a-vol1, a-vol2 and a-vol3.
      v.name = "a-vol" + (m.volumes.size() + 1);
      v.state = volumeState;
      m.volumes.add(v);
    }
    synchronized (TPDApi.getInstance()) {
      TPDApi.getInstance().migrations.add(m);
    }
    return m;
  }

  public static Reply call(String method, String path, String token, String body)
      throws Exception {
    return call(method, path, token, "1", body);
  }

  public static Reply call(String method, String path, String token, String version, String body)
      throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(base() + path).openConnection();
    connection.setRequestMethod(method);
    connection.setRequestProperty("X-API-Version", version);
    // A null token sends no Authorization header; the tests expect 401 then.
    if (token != null) {
      connection.setRequestProperty("Authorization", token);
    }
    if (body != null) {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = connection.getResponseCode();
    // From 400 up, the body comes from the error stream, since getInputStream throws for those
    // statuses. The error stream can be null, which leaves the body empty.
    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    if (in != null) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        bytes.write(buffer, 0, n);
      }
    }
    return new Reply(status, bytes.toString("UTF-8"), connection.getHeaderField("Location"));
  }
}

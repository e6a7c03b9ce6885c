/*
 * Shared helpers for the federation logic classes: session and permission checks, request body
 * handling, converting TPDException to BaseException, running array work as a finished task,
 * reading federations and arrays, recommending fabric zones and storing credentials of external
 * sources. runTask and federations both lock on the TPDApi singleton, so array changes from
 * different requests run one at a time. Lookups go through call, so array errors leave as
 * BaseException with the array's message and status.
 */
package com.hp.tpd.federation.logic.util;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskV1;
import com.hp.tpd.federation.uiview.v1.model.StorageArrayViewV1;
import com.hp.tpd.federation.web.v1.model.RecommendedZonesV1.Zone;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.v1.model.session.SessionContextV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ErrorsUtil;
import com.hp.tpd.share.OIUCredentialUtils;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.lockbox.LockBox;
import com.hp.tpd.share.lockbox.LockBoxException;
import com.hp.tpd.share.lockbox.LockBoxFactory;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.array.TPDPort;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.federation.TPDFederation;
import com.tpd.inform.oiu.objects.OIUTrustedCredentials;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class FederationUtil {

  /**
   * Array work that may throw TPDException; call and runTask run it and convert that exception.
   */
  public interface ArrayCall<T> {
    T run() throws TPDException;
  }

  /**
   * Set by scanFederationMigrations once a scan has run; it is volatile so threads see the change
   * without locking.
   */
  private static volatile boolean migrationsScanned = false;

  public static boolean isMigrationsScanned() {
    return migrationsScanned;
  }

  public static void setMigrationsScanned(boolean scanned) {
    migrationsScanned = scanned;
  }

  /** 401 for an unknown session, 403 unless it may do the operation on each of the systems. */
  public static void validateOperationAuthorized(URI baseUri, String sessionToken,
      String federationCluster, List<String> systems, TPDOperation operation)
      throws BaseException {
    // Fetching the context first makes an unknown session fail before any permission is checked.
    // An empty systems list always passes containsAll, so then only the operation right decides.
    SessionContextV1 session = SessionCommunicator.getSessionContext(baseUri, sessionToken);
    if (!SessionCommunicator.isOperationAuthorized(baseUri, sessionToken, operation)
        || !session.getSelectedSystems().containsAll(systems)) {
      throw ErrorsUtil.reportOperationForbidden();
    }
  }

  /**
   * Runs work synchronously under the TPDApi lock and returns a task already marked FINISHED with
   * work's message; if work throws, the BaseException leaves here and no task is made visible.
   */
  public static ApplicationTaskResponse runTask(URI baseUri, String name, ArrayCall<String> work)
      throws BaseException {
    ApplicationTaskV1 task = new ApplicationTaskV1(name);
    synchronized (TPDApi.getInstance()) {
      task.finish("FINISHED", call(work));
    }
    return new ApplicationTaskResponse(baseUri, task);
  }

  public static <T> T body(JsonActionParameters<T> parameters, Class<T> type, T fallback)
      throws BaseException {
    // The fallback lets optional bodies default. With both null the request is refused with 400,
    // so callers passing a null fallback can use the result without a null test.
    T body = parameters.convert(type);
    if (body == null && fallback == null) {
      throw new BaseException("The request needs a body", 400);
    }
    return body != null ? body : fallback;
  }

  public static <T> T required(T value, String name) throws BaseException {
    if (value == null) {
      // Status 400, with extended message Federation.0016 carrying the parameter name.
      throw new BaseException("Missing required parameter")
          .setExtendedErrorMessage("Federation.0016", name).setHttpStatusCode(400);
    }
    return value;
  }

  public static BaseException toBaseException(TPDException e) {
    return new BaseException(e.getMessage(), e.getStatus());
  }

  public static <T> T call(ArrayCall<T> call) throws BaseException {
    try {
      return call.run();
    } catch (TPDException e) {
      throw toBaseException(e);
    }
  }

  /** The zones of every ordered pair of the arrays. */
  public static List<Zone> zones(List<TPDStorageArray> arrays) {
    // Every ordered pair is visited, so three arrays give six pairs, and A to B and B to A yield
    // separate zones; pairs are skipped by object identity, not by UID.
    List<Zone> zones = new ArrayList<>();
    for (TPDStorageArray source : arrays) {
      for (TPDStorageArray destination : arrays) {
        if (source != destination) {
          zones.addAll(zones(source, destination));
        }
      }
    }
    return zones;
  }

  /** A zone for each ready peer port of the destination with the source's ready host ports. */
  public static List<Zone> zones(TPDStorageArray source, TPDStorageArray destination) {
    List<Zone> zones = new ArrayList<>();
    // Example: destination D has a READY PEER port at position 1:2:3 on fabric F, and source S has
    // two READY HOST ports on F; this gives zone D_123_S on F with members [peer WWN, host WWN 1,
    // host WWN 2].
    for (TPDPort peer : destination.ports) {
      List<String> members = new ArrayList<>(Collections.singletonList(peer.wwn));
      source.ports.stream().filter(p -> ready(p, "HOST") && Objects.equals(p.fabric, peer.fabric))
          .forEach(p -> members.add(p.wwn));
      // A peer port that is not READY, or one with no matching host port (members still of size
      // 1), adds no zone.
      if (ready(peer, "PEER") && members.size() > 1) {
        zones.add(new Zone(destination.name + "_" + peer.position.replace(":", "") + "_"
            + source.name, peer.fabric, members));
      }
    }
    return zones;
  }

  private static boolean ready(TPDPort port, String type) {
    // The constants are on the left, so a null type or link state yields false instead of
    // throwing; both values must match exactly.
    return type.equals(port.type) && "READY".equals(port.linkState);
  }

  public static List<TPDFederation> federations() {
    // Copies under the same lock runTask uses, so callers iterate a snapshot that later changes do
    // not touch.
    synchronized (TPDApi.getInstance()) {
      return new ArrayList<>(TPDApi.getInstance().federations);
    }
  }

  /** A federation managed here; 404 if there is none with the UUID. */
  public static TPDFederation cluster(String uuid) throws BaseException {
    TPDFederation federation =
        call(() -> TPDApi.getInstance().getFederationManager().getFederation(uuid));
    if (!federation.managed) {
      throw new BaseException("Federation " + uuid + " not found", 404);
    }
    return federation;
  }

  public static TPDFederation cluster(URI baseUri, String sessionToken, String uuid)
      throws BaseException {
    // Called only for its failure on an unknown session; the context itself is not used.
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    return cluster(uuid);
  }

  public static Map<String, List<String>> federationSystemWWNsMap(URI baseUri,
      String sessionToken) throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    Map<String, List<String>> map = new LinkedHashMap<>();
    // LinkedHashMap keeps the federations in order, and each member list is copied.
    federations().stream().filter(f -> f.managed)
        .forEach(f -> map.put(f.uuid, new ArrayList<>(f.memberUIDs)));
    return map;
  }

  public static TPDStorageArray array(String uid) throws BaseException {
    return call(() -> TPDApi.getStorageArrayByUID(uid));
  }

  public static List<TPDStorageArray> arrays(List<String> uids) throws BaseException {
    List<TPDStorageArray> arrays = new ArrayList<>();
    // Arrays are fetched in order; the first failing UID throws and no list is returned.
    for (String uid : uids) {
      arrays.add(array(uid));
    }
    return arrays;
  }

  public static StorageArrayViewV1 arrayView(TPDStorageArray array) {
    return new StorageArrayViewV1(array.uid, array.name, array.model, array.osVersion,
        array.arrayType);
  }

  /** The arrays or external arrays. */
  public static List<StorageArrayViewV1> arrayViews(List<String> uids) throws BaseException {
    List<StorageArrayViewV1> views = new ArrayList<>();
    // Iterates a copy of uids, so the caller's list is not the one walked while arrays are
    // fetched.
    for (String uid : new ArrayList<>(uids)) {
      views.add(arrayView(call(() -> TPDApi.getInstance().getFederationManager().getAnyArray(uid))));
    }
    return views;
  }

  /** The contents of the external sources as read last, by UID, until refreshed. */
  public static final Map<String, TPDStorageArray> OIU_CACHE = new ConcurrentHashMap<>();

  /**
   * The factory's result is used as a LockBox of String without a checked cast, hence the
   * suppression.
   */
  @SuppressWarnings("unchecked")
  public static LockBox<String> lockBox() {
    return LockBoxFactory.getInstance("oiulockbox");
  }

  /**
   * Saves the trusted credentials of an external source, or with none removes those of the UID
   * and its cached contents; keeps the addresses of all credentials beside them.
   */
  public static synchronized void store(String uid, OIUTrustedCredentials credentials)
      throws BaseException {
    // The method is synchronized, so a save or remove and the rebuilt address list stay together
    // across callers.
    if (credentials == null) {
      OIUCredentialUtils.removeFromLockBox(lockBox(), uid);
      OIU_CACHE.remove(uid);
    } else {
      OIUCredentialUtils.saveInLockBox(lockBox(), credentials);
    }
    // Rebuilt from all stored credentials after every change: two credentials give their two
    // addresses joined by a comma, and with none left the entry is set to null.
    String addresses = OIUCredentialUtils.getFromLockBox(lockBox()).stream()
        .map(c -> c.ipAddress).collect(Collectors.joining(","));
    try {
      lockBox().put("credentials_ip_addresses", addresses.isEmpty() ? null : addresses);
    } catch (LockBoxException e) {
      // A lockbox failure leaves as BaseException after the credential itself has already been
      // saved or removed.
      throw new BaseException(e);
    }
  }
}

package com.hp.tpd.federation.logic.util;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskV1;
import com.hp.tpd.federation.web.v1.model.RecommendedZonesV1.Zone;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.v1.model.session.SessionContextV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ErrorsUtil;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.array.TPDPort;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.exception.TPDException;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Helpers the federation logic modules share. */
public class FederationUtil {

  public interface ArrayCall<T> {
    T run() throws TPDException;
  }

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
    SessionContextV1 session = SessionCommunicator.getSessionContext(baseUri, sessionToken);
    if (!SessionCommunicator.isOperationAuthorized(baseUri, sessionToken, operation)
        || !session.getSelectedSystems().containsAll(systems)) {
      throw ErrorsUtil.reportOperationForbidden();
    }
  }

  public static ApplicationTaskResponse runTask(URI baseUri, String name, ArrayCall<String> work)
      throws BaseException {
    ApplicationTaskV1 task = new ApplicationTaskV1(name);
    synchronized (TPDApi.getInstance()) {
      task.finish("FINISHED", call(work));
    }
    return new ApplicationTaskResponse(baseUri, task);
  }

  public static <T> T required(T value, String name) throws BaseException {
    if (value == null) {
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
    for (TPDPort peer : destination.ports) {
      List<String> members = new ArrayList<>(Collections.singletonList(peer.wwn));
      source.ports.stream().filter(p -> ready(p, "HOST") && Objects.equals(p.fabric, peer.fabric))
          .forEach(p -> members.add(p.wwn));
      if (ready(peer, "PEER") && members.size() > 1) {
        zones.add(new Zone(destination.name + "_" + peer.position.replace(":", "") + "_"
            + source.name, peer.fabric, members));
      }
    }
    return zones;
  }

  private static boolean ready(TPDPort port, String type) {
    return type.equals(port.type) && "READY".equals(port.linkState);
  }
}

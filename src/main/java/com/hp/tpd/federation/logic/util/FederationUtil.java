package com.hp.tpd.federation.logic.util;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskV1;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.v1.model.session.SessionContextV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ErrorsUtil;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.exception.TPDException;

import java.net.URI;
import java.util.List;

/**
 * Helpers the federation logic modules share: the migration scan flag, the authorization check
 * and the running of array work as an application task.
 */
public class FederationUtil {

  /** Work on the arrays; answers the outcome to record in its task. */
  public interface ArrayWork {
    String run() throws TPDException;
  }

  private static volatile boolean migrationsScanned = false;

  public static boolean isMigrationsScanned() {
    return migrationsScanned;
  }

  public static void setMigrationsScanned(boolean scanned) {
    migrationsScanned = scanned;
  }

  /**
   * Throws 401 for an unknown session, 403 unless the session may do the operation and has
   * selected each of the systems.
   */
  public static void validateOperationAuthorized(URI baseUri, String sessionToken,
      String federationCluster, List<String> systems, TPDOperation operation)
      throws BaseException {
    SessionContextV1 session = SessionCommunicator.getSessionContext(baseUri, sessionToken);
    if (!SessionCommunicator.isOperationAuthorized(baseUri, sessionToken, operation)
        || !session.getSelectedSystems().containsAll(systems)) {
      throw ErrorsUtil.reportOperationForbidden();
    }
  }

  /** Runs the work on the arrays within the request and answers its finished task. */
  public static ApplicationTaskResponse runTask(URI baseUri, String name, ArrayWork work)
      throws BaseException {
    ApplicationTaskV1 task = new ApplicationTaskV1(name);
    synchronized (TPDApi.getInstance()) {
      try {
        task.finish("FINISHED", work.run());
      } catch (TPDException e) {
        throw toBaseException(e);
      }
    }
    return new ApplicationTaskResponse(baseUri, task);
  }

  /** The value of a required parameter; 400 with Federation.0016 naming it when it is absent. */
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
}

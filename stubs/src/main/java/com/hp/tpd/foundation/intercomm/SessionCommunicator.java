// Stand-in for the host console's session service (sign-in is not rebuilt): the sessions are
// read once from sessions.json on the class path, keyed by token; an unknown token answers 401.
package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.foundation.web.v1.model.session.SessionContextV1;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.api.TPDOperation;

import java.io.InputStream;
import java.net.URI;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class SessionCommunicator {
  private static Map<String, SessionContextV1> sessions;

  private static synchronized Map<String, SessionContextV1> sessions() throws BaseException {
    if (sessions == null) {
      try (InputStream in = SessionCommunicator.class.getResourceAsStream("/sessions.json")) {
        sessions = new ObjectMapper().readValue(in,
            new TypeReference<Map<String, SessionContextV1>>() { });
      } catch (Exception e) {
        throw new BaseException(e);
      }
    }
    return sessions;
  }

  public static SessionContextV1 getSessionContext(URI requestURI, String sessionToken)
      throws BaseException {
    SessionContextV1 context = sessions().get(String.valueOf(sessionToken));
    if (context == null) {
      throw new BaseException("Invalid Session Token", 401);
    }
    return context;
  }

  public static boolean isOperationAuthorized(URI requestURI, String sessionToken,
      TPDOperation operation) throws BaseException {
    SessionContextV1 context = getSessionContext(requestURI, sessionToken);
    return context.operations.contains("*") || context.operations.contains(operation.name());
  }
}

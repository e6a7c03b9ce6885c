// Stand-in for the host console's exception mapper: a BaseException answers its HTTP status
// with the error JSON.
package com.hp.tpd.share.resteasy.handlers;

import com.hp.tpd.share.BaseException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class BaseExceptionHandler implements ExceptionMapper<BaseException> {
  private final String moduleName;

  public BaseExceptionHandler(String moduleName) {
    this.moduleName = moduleName;
  }

  @Override
  public Response toResponse(BaseException e) {
    return errorResponse(moduleName, e.getHttpStatusCode(), e.getMessage(),
        e.getExtendedErrorMessageKey(), e.getExtendedErrorMessageArgs());
  }

  static Response errorResponse(String module, int status, String message, String key,
      String[] args) {
    Map<String, Object> body = new LinkedHashMap<>();
    body.put("module", module);
    body.put("httpStatus", status);
    body.put("message", message);
    body.put("extendedMessageKey", key);
    body.put("extendedMessageArgs", args == null ? null : Arrays.asList(args));
    return Response.status(status).type(MediaType.APPLICATION_JSON_TYPE).entity(body).build();
  }
}

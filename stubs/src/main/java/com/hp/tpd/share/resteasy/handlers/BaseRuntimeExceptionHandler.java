// Stand-in for the host console's runtime fault mapper: answers 500 with the error JSON; a
// JAX-RS WebApplicationException keeps its own status.
package com.hp.tpd.share.resteasy.handlers;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class BaseRuntimeExceptionHandler implements ExceptionMapper<RuntimeException> {
  private final String moduleName;

  public BaseRuntimeExceptionHandler(String moduleName) {
    this.moduleName = moduleName;
  }

  @Override
  public Response toResponse(RuntimeException e) {
    int status = e instanceof WebApplicationException
        ? ((WebApplicationException) e).getResponse().getStatus() : 500;
    return BaseExceptionHandler.errorResponse(moduleName, status, String.valueOf(e.getMessage()),
        null, null);
  }
}

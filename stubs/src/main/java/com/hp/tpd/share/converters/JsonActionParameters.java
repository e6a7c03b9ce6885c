// Stand-in for the host console's holder of a request's JSON body.
package com.hp.tpd.share.converters;

import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.wrappers.util.WebUtil;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonActionParameters<T> {
  private static final ObjectMapper MAPPER = WebUtil.initResolverObjectMapper();

  private final JsonNode body;

  public JsonActionParameters(JsonNode body) {
    this.body = body;
  }

  /** The body read as the given class, or null when the request has no body. */
  public <W extends T> W convert(Class<W> type) throws BaseException {
    try {
      return body == null ? null : MAPPER.readValue(body, type);
    } catch (Exception e) {
      throw new BaseException("Invalid request body: " + e.getMessage(), 400);
    }
  }
}

// Stand-in for the host console's reader of JsonActionParameters: takes the body as JSON
// whatever its content type; an empty body gives parameters that convert to null.
package com.hp.tpd.share.converters;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Provider;

import org.codehaus.jackson.map.ObjectMapper;

@Provider
@Consumes("*/*")
public class JsonActionParametersReader implements MessageBodyReader<JsonActionParameters<?>> {
  @Override
  public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations,
      MediaType mediaType) {
    return JsonActionParameters.class == type;
  }

  @Override
  public JsonActionParameters<?> readFrom(Class<JsonActionParameters<?>> type, Type genericType,
      Annotation[] annotations, MediaType mediaType, MultivaluedMap<String, String> headers,
      InputStream in) throws IOException {
    PushbackInputStream body = new PushbackInputStream(in);
    int first = body.read();
    if (first < 0) {
      return new JsonActionParameters<>(null);
    }
    body.unread(first);
    try {
      return new JsonActionParameters<>(new ObjectMapper().readTree(body));
    } catch (IOException e) {
      throw new BadRequestException("Invalid JSON body: " + e.getMessage());
    }
  }
}

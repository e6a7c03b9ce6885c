// Stand-in for the host console's web helpers: the JSON mapper every module resolves.
package com.hp.tpd.share.web.wrappers.util;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class WebUtil {
  public static ObjectMapper initResolverObjectMapper() {
    ObjectMapper mapper = new ObjectMapper();
    mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
    mapper.configure(SerializationConfig.Feature.WRITE_NULL_MAP_VALUES, false);
    return mapper;
  }
}

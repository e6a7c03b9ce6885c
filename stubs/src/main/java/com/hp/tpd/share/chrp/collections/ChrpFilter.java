// Stand-in for the host console's collection filter: a query parameter that names a property of
// the members (as they show in JSON) keeps the members whose value equals one of its values,
// ignoring case; other query parameters are left alone.
package com.hp.tpd.share.chrp.collections;

import com.hp.tpd.share.web.wrappers.util.WebUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriInfo;

import org.codehaus.jackson.map.ObjectMapper;

public class ChrpFilter {
  private static final ObjectMapper MAPPER = WebUtil.initResolverObjectMapper();

  private final MultivaluedMap<String, String> query;

  public ChrpFilter(UriInfo uriInfo) {
    this.query = uriInfo.getQueryParameters();
  }

  public <T> List<T> apply(List<T> members) {
    return members.stream().filter(this::matches).collect(Collectors.toList());
  }

  private boolean matches(Object member) {
    Map<?, ?> properties = MAPPER.convertValue(member, Map.class);
    for (Map.Entry<String, List<String>> parameter : query.entrySet()) {
      if (properties.containsKey(parameter.getKey()) && parameter.getValue().stream().noneMatch(
          v -> v.equalsIgnoreCase(String.valueOf(properties.get(parameter.getKey()))))) {
        return false;
      }
    }
    return true;
  }
}

// Stand-in for the host console's hypermedia helper: adds a link to a body for a registered
// relation of a module, its path parameters filled in order and the query appended; a relation
// of a module not deployed here gets no link.
package com.hp.tpd.foundation.web;

import com.hp.tpd.resteasy.apps.SsmcApplicationInitializer;
import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.net.URI;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.core.UriInfo;

public class HypermediaUtil {
  private static final Pattern PARAM = Pattern.compile("\\{[^}]*\\}");

  public static void addLinkRelation(String module, String service, String relation,
      UriInfo uriInfo, BaseHypermedia target, String... params) {
    addLinkRelationWithMethod(relation, module, service, relation, null, "", uriInfo, target,
        params);
  }

  public static void addLinkRelation(String rel, String module, String service, String relation,
      String query, UriInfo uriInfo, BaseHypermedia target, String... params) {
    addLinkRelationWithMethod(rel, module, service, relation, null, query, uriInfo, target,
        params);
  }

  public static void addLinkRelationWithMethod(String module, String service, String relation,
      String method, UriInfo uriInfo, BaseHypermedia target, String... params) {
    addLinkRelationWithMethod(relation, module, service, relation, method, "", uriInfo, target,
        params);
  }

  public static void addLinkRelationWithMethod(String module, String service, String relation,
      String method, String query, UriInfo uriInfo, BaseHypermedia target, String... params) {
    addLinkRelationWithMethod(relation, module, service, relation, method, query, uriInfo, target,
        params);
  }

  public static void addLinkRelationWithMethod(String rel, String module, String service,
      String relation, String method, String query, UriInfo uriInfo, BaseHypermedia target,
      String... params) {
    String path = SsmcApplicationInitializer.getRelationPath(module, service, relation);
    if (path == null) {
      return;
    }
    Matcher matcher = PARAM.matcher(path);
    StringBuffer href = new StringBuffer();
    for (int i = 0; matcher.find() && i < params.length; i++) {
      matcher.appendReplacement(href, Matcher.quoteReplacement(encode(params[i])));
    }
    matcher.appendTail(href);
    URI base = uriInfo.getBaseUri();
    target.addLink(rel, base.getScheme() + "://" + base.getRawAuthority() + href
        + (query == null || query.isEmpty() ? "" : "?" + query), method);
  }

  private static String encode(String value) {
    try {
      return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
    } catch (java.io.UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}

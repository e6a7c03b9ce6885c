// Stand-in for the host console's base of REST resources: finds logic modules with
// java.util.ServiceLoader (a module serves the API version named by the "v<N>" segment of its
// package) and builds the answers.
package com.hp.tpd.share;

import com.hp.tpd.resteasy.apps.SsmcApplicationInitializer;
import com.hp.tpd.share.collections.FilterableViewCollection;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.ServiceLoader;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

public abstract class ServerResource {
  private static final Pattern VERSION = Pattern.compile("\\.v(\\d+)\\.");

  protected Class<?> getLinkClass() {
    return getClass();
  }

  public static <T> T getLogicModule(String apiVersion, Class<T> type) throws BaseException {
    for (T module : ServiceLoader.load(type, type.getClassLoader())) {
      if (String.valueOf(apiVersion).equals(versionOf(module.getClass().getName()))) {
        return module;
      }
    }
    throw new LogicModuleNotFoundException(
        "No " + type.getSimpleName() + " module serves API version " + apiVersion);
  }

  private static String versionOf(String className) {
    Matcher matcher = VERSION.matcher(className);
    return matcher.find() ? matcher.group(1) : null;
  }

  /** The API versions of the logic modules named in META-INF/services. */
  public static List<String> getAvailableVersions() {
    TreeSet<String> versions = new TreeSet<>();
    ClassLoader loader = ServerResource.class.getClassLoader();
    for (String file : SsmcApplicationInitializer.listResources(loader, "META-INF/services")) {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(
          loader.getResourceAsStream(file), StandardCharsets.UTF_8))) {
        in.lines().filter(l -> l.startsWith("com.hp.tpd.")).map(ServerResource::versionOf)
            .filter(v -> v != null).forEach(versions::add);
      } catch (Exception e) {
        throw new IllegalStateException("Cannot read " + file, e);
      }
    }
    return new java.util.ArrayList<>(versions);
  }

  protected Response okResponse() {
    return Response.ok().build();
  }

  protected Response okResponse(Object entity) {
    return Response.ok(entity).build();
  }

  protected Response acceptedResponse(Object entity, String location) {
    Response.ResponseBuilder builder = Response.accepted(entity);
    if (location != null && !location.isEmpty()) {
      builder.header("Location", location);
    }
    return builder.build();
  }

  protected Response statusResponse(Response.StatusType status, Object entity) {
    return Response.status(status).entity(entity).build();
  }

  protected Response statusResponse(int status, Object entity) {
    return Response.status(status).entity(entity).build();
  }

  protected Response statusResponse(int status) {
    return Response.status(status).build();
  }

  protected Response buildResponse(FilterableViewCollection<?> collection, UriInfo uriInfo) {
    return Response.ok(collection).build();
  }

  protected <T> Response buildResponse(List<T> members, Class<T> type, UriInfo uriInfo) {
    return buildResponse(new FilterableViewCollection<>(members, type), uriInfo);
  }

  protected String getRedirectString(UriInfo uriInfo, Class<?> linkClass, String collectionMethod,
      String memberMethod, String uid) {
    return uriInfo.getBaseUriBuilder().path(linkClass).path(linkClass, memberMethod).build(uid)
        .toString();
  }
}

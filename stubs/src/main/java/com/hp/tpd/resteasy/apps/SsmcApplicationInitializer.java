// Stand-in for the host console's application initializer: records each module with its REST
// path and mega-menu checks, and scans the named packages for @RegisterService classes and their
// @RegisterLinkRelation methods to build the registry of link relations.
package com.hp.tpd.resteasy.apps;

import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import javax.ws.rs.Path;

public class SsmcApplicationInitializer {

  public interface MegaMenuCallback {
    Map<String, BiFunction<URI, String, Boolean>> getMegaMenus();
  }

  private static final Map<String, String> REST_PATHS = new ConcurrentHashMap<>();
  private static final Map<String, MegaMenuCallback> MEGA_MENUS = new ConcurrentHashMap<>();
  /** module/service/relation -> path below the module's REST path */
  private static final Map<String, String> RELATIONS = new ConcurrentHashMap<>();

  private final MegaMenuCallback megaMenuCallback;

  public SsmcApplicationInitializer(MegaMenuCallback megaMenuCallback) {
    this.megaMenuCallback = megaMenuCallback;
  }

  public void initialize(String module, String name, String restPath, String... packages) {
    REST_PATHS.put(module, restPath);
    MEGA_MENUS.put(module, megaMenuCallback);
    ClassLoader loader = SsmcApplicationInitializer.class.getClassLoader();
    for (String pkg : packages) {
      for (String resource : listResources(loader, pkg.replace('.', '/'))) {
        if (resource.endsWith(".class")) {
          register(module, loader, resource);
        }
      }
    }
  }

  private static void register(String module, ClassLoader loader, String resource) {
    Class<?> type;
    try {
      type = Class.forName(resource.replace('/', '.').replaceAll("\\.class$", ""), false, loader);
    } catch (Throwable e) {
      return;
    }
    RegisterService service = type.getAnnotation(RegisterService.class);
    Path typePath = type.getAnnotation(Path.class);
    if (service == null || typePath == null) {
      return;
    }
    for (Method method : type.getMethods()) {
      RegisterLinkRelation relation = method.getAnnotation(RegisterLinkRelation.class);
      Path methodPath = method.getAnnotation(Path.class);
      if (relation != null) {
        RELATIONS.put(module + "/" + service.value() + "/" + relation.value(),
            typePath.value() + (methodPath == null ? "" : methodPath.value()));
      }
    }
  }

  /** The mega-menu checks of a module, as the host calls them. */
  public static Map<String, BiFunction<URI, String, Boolean>> getMegaMenus(String module) {
    MegaMenuCallback callback = MEGA_MENUS.get(module);
    return callback == null ? Collections.emptyMap() : callback.getMegaMenus();
  }

  /** The REST path of a module and the path of one of its relations, or null if not deployed. */
  public static String getRelationPath(String module, String service, String relation) {
    String path = RELATIONS.get(module + "/" + service + "/" + relation);
    return path == null ? null : REST_PATHS.get(module) + path;
  }

  /** The names of the resources below a folder of the class path, where it is a folder. */
  public static List<String> listResources(ClassLoader loader, String folder) {
    List<String> names = new ArrayList<>();
    try {
      Enumeration<URL> urls = loader.getResources(folder);
      while (urls.hasMoreElements()) {
        URL url = urls.nextElement();
        if ("file".equals(url.getProtocol())) {
          listFolder(new File(url.toURI()), folder, names);
        }
      }
    } catch (Exception e) {
      throw new IllegalStateException("Cannot scan " + folder, e);
    }
    return names;
  }

  private static void listFolder(File dir, String prefix, List<String> names) {
    File[] files = dir.listFiles();
    for (File file : files == null ? new File[0] : files) {
      if (file.isDirectory()) {
        listFolder(file, prefix + "/" + file.getName(), names);
      } else {
        names.add(prefix + "/" + file.getName());
      }
    }
  }
}

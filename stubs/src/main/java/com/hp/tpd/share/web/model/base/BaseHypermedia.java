// Stand-in for the host console's hypermedia base: a body that carries its links.
package com.hp.tpd.share.web.model.base;

import java.util.ArrayList;
import java.util.List;

public class BaseHypermedia {
  public static class Link {
    public final String rel;
    public final String href;
    public final String method;

    public Link(String rel, String href, String method) {
      this.rel = rel;
      this.href = href;
      this.method = method;
    }
  }

  public final List<Link> links = new ArrayList<>();

  public void addLink(String rel, String href) {
    addLink(rel, href, null);
  }

  public void addLink(String rel, String href, String method) {
    links.add(new Link(rel, href, method));
  }
}

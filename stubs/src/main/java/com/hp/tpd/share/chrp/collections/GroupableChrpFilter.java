// Stand-in for the host console's filter of groupable collections: filters as ChrpFilter does.
package com.hp.tpd.share.chrp.collections;

import javax.ws.rs.core.UriInfo;

public class GroupableChrpFilter extends ChrpFilter {
  public GroupableChrpFilter(UriInfo uriInfo) {
    super(uriInfo);
  }
}

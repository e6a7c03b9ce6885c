// Stand-in for the host console's device body.
package com.hp.tpd.share.web.model.base;

public class DeviceGet extends BaseHypermedia {
  private final String uid;
  public final String name;
  private final String systemWWN;

  public DeviceGet(String uid, String name, String systemWWN) {
    this.uid = uid;
    this.name = name;
    this.systemWWN = systemWWN;
  }

  public String getUID() {
    return uid;
  }

  public String getSystemWWN() {
    return systemWWN;
  }
}

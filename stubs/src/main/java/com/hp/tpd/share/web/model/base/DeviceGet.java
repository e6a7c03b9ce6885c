// Stand-in for the host console's device body: a device (here a storage system) with its UID,
// name and the WWN of the system it belongs to, and its links.
package com.hp.tpd.share.web.model.base;

public class DeviceGet extends BaseHypermedia {
  private final String uid;
  private final String name;
  private final String systemWWN;

  public DeviceGet(String uid, String name, String systemWWN) {
    this.uid = uid;
    this.name = name;
    this.systemWWN = systemWWN;
  }

  public String getUID() {
    return uid;
  }

  public String getName() {
    return name;
  }

  public String getSystemWWN() {
    return systemWWN;
  }
}

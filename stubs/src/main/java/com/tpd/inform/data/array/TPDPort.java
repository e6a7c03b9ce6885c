// Stand-in for the storage-array API's port of an array.
package com.tpd.inform.data.array;

public class TPDPort {
  /** node:slot:port */
  public String position;
  public String wwn;
  /** HOST, PEER, RCFC, ... */
  public String type;
  public String protocol = "FC";
  public String linkState = "READY";
  public String fabric;
}

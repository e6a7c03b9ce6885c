package com.hp.tpd.federation.web.v1.wrappers;

/** The credentials of an external migration source, as sent: its type, address and login. */
public class OIUCredentialsSetV1 {
  public String arrayType;
  public String ipAddress;
  public String userName;
  public String password;
}

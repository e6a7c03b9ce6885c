/*
 * The public fields of the add-external-source request: array type, address, user name and
 * password.
 */
package com.hp.tpd.federation.web.v1.wrappers;

public class OIUCredentialsSetV1 {
  public String arrayType;
  public String ipAddress;
  public String userName;
  public String password;
}

package com.hp.tpd.federation.web.v1.wrappers;

/** The credentials of an external migration source, as sent: its type, address and login. */
public class OIUCredentialsSetV1 {
  private String arrayType;
  private String ipAddress;
  private String userName;
  private String password;

  public String getArrayType() {
    return arrayType;
  }

  public void setArrayType(String arrayType) {
    this.arrayType = arrayType;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }
}

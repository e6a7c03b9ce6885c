package com.hp.tpd.federation.web.v1.wrappers;

/**
 * The trusted credentials of an external migration source, as answered (without the password):
 * the UID is the source's system UID; its certificate stays unvalidated until accepted.
 */
public class OIUCredentialsGetV1 {
  private final String uid;
  private final String arrayType;
  private final String ipAddress;
  private final String userName;
  private final String certificateFingerprint;
  private final boolean certificateValidated;

  public OIUCredentialsGetV1(String uid, String arrayType, String ipAddress, String userName,
      String certificateFingerprint, boolean certificateValidated) {
    this.uid = uid;
    this.arrayType = arrayType;
    this.ipAddress = ipAddress;
    this.userName = userName;
    this.certificateFingerprint = certificateFingerprint;
    this.certificateValidated = certificateValidated;
  }

  public String getUID() {
    return uid;
  }

  public String getArrayType() {
    return arrayType;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public String getUserName() {
    return userName;
  }

  public String getCertificateFingerprint() {
    return certificateFingerprint;
  }

  public boolean isCertificateValidated() {
    return certificateValidated;
  }
}

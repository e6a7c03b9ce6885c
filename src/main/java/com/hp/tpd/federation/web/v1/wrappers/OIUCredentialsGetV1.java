/*
 * A read-only face over OIUTrustedCredentials. Each getter reads a field of the wrapped object on
 * every call, so later changes to that object show here. No getter exposes a password.
 */
package com.hp.tpd.federation.web.v1.wrappers;

import com.tpd.inform.oiu.objects.OIUTrustedCredentials;

/** Trusted credentials as answered, without the password; the UID is the source's system UID. */
public class OIUCredentialsGetV1 {
  private final OIUTrustedCredentials credentials;

  /**
   * There is no null check: a null credentials makes every getter throw NullPointerException.
   */
  public OIUCredentialsGetV1(OIUTrustedCredentials credentials) {
    this.credentials = credentials;
  }

  public String getUID() {
    return credentials.uid;
  }

  public String getArrayType() {
    return credentials.arrayType;
  }

  public String getIpAddress() {
    return credentials.ipAddress;
  }

  public String getUserName() {
    return credentials.userName;
  }

  public String getCertificateFingerprint() {
    return credentials.certificateFingerprint;
  }

  public boolean isCertificateValidated() {
    return credentials.certificateValidated;
  }
}

// Stand-in for the host console's certificate body: the subject of a certificate a system
// presents and its SHA-256 fingerprint.
package com.hp.tpd.share.security.wrappers;

public class CertificateWrapperV1 {
  private final String subject;
  private final String fingerprint;

  public CertificateWrapperV1(String subject, String fingerprint) {
    this.subject = subject;
    this.fingerprint = fingerprint;
  }

  public String getSubject() {
    return subject;
  }

  public String getFingerprint() {
    return fingerprint;
  }
}

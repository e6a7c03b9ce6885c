// Stand-in for the host console's certificate body.
package com.hp.tpd.share.security.wrappers;

public class CertificateWrapperV1 {
  public final String subject;
  public final String fingerprint;

  public CertificateWrapperV1(String subject, String fingerprint) {
    this.subject = subject;
    this.fingerprint = fingerprint;
  }
}

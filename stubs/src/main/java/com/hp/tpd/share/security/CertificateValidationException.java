// Stand-in for the host console's failure to validate a certificate: it carries the certificate.
package com.hp.tpd.share.security;

import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.security.wrappers.CertificateWrapperV1;

public class CertificateValidationException extends BaseException {
  private final CertificateWrapperV1 certificate;

  public CertificateValidationException(String message, int httpStatusCode,
      CertificateWrapperV1 certificate) {
    super(message, httpStatusCode);
    this.certificate = certificate;
  }

  public CertificateWrapperV1 getCertificate() {
    return certificate;
  }
}

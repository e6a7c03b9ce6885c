// Stand-in for the host console's certificate body.
package com.hp.tpd.share.security.wrappers;

public class CertificateWrapperV1 {
}

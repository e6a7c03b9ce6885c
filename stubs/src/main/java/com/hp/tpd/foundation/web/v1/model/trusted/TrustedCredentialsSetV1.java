// Stand-in for the host console's trusted-credentials body, as sent.
package com.hp.tpd.foundation.web.v1.model.trusted;

public class TrustedCredentialsSetV1 {
}

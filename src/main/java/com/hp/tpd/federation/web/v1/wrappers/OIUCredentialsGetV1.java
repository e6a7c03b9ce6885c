package com.hp.tpd.federation.web.v1.wrappers;

/** The trusted credentials of an external migration source, as answered. */
public class OIUCredentialsGetV1 {
}

package com.hp.tpd.federation.web.v1.wrappers;

/** The credentials of an external migration source, as sent. */
public class OIUCredentialsSetV1 {
}

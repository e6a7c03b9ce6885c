package com.hp.tpd.federation.web.v1.model;

/** Placeholder until issue 3's FederationCreateV1 lands: the body that creates a federation. */
public class FederationCreateV1 {
}

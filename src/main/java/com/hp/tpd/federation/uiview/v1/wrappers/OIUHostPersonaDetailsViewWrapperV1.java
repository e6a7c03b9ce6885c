package com.hp.tpd.federation.uiview.v1.wrappers;

/** A host persona an external migration source supports. */
public class OIUHostPersonaDetailsViewWrapperV1 {
}

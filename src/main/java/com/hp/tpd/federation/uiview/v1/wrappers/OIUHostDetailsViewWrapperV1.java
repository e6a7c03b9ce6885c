package com.hp.tpd.federation.uiview.v1.wrappers;

/** A host, host set or volume set of an external migration source. */
public class OIUHostDetailsViewWrapperV1 {
}

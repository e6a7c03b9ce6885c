package com.hp.tpd.federation.uiview.v1.wrappers;

/** A volume of an external migration source. */
public class OIUVolumesViewWrapperV1 {
}

package com.hp.tpd.federation.uiview.v1.wrappers;

/** Whether XP and MSA migration sources are enabled. */
public class OIUXPMSADetailsViewWrapperV1 {
}

package com.hp.tpd.federation.uiview.v1.model.Migration;

/** A volume set chosen for a migration. */
public class VolumeSetDetailsViewV1 {
}

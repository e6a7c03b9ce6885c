package com.hp.tpd.federation.uiview.v1.model.Migration;

/** The details of the items chosen on a migration source. */
public class MigrateSourceItemDetailsViewV1 {
}

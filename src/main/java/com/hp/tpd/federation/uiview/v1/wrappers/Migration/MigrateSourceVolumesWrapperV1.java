/*
 * Adds nothing to MigrateSourceVolumesV1 and binds the same request fields.
 */
package com.hp.tpd.federation.uiview.v1.wrappers.Migration;

import com.hp.tpd.federation.uiview.v1.model.Migration.MigrateSourceVolumesV1;

public class MigrateSourceVolumesWrapperV1 extends MigrateSourceVolumesV1 {
}

/*
 * The migration modes, each localized under a key such as MigrationType.ONLINE; the policies view
 * in the test offers all of them but UNKNOWN.
 */
package com.hp.tpd.federation.web.v1.model;

import com.hp.tpd.share.locale.ViewUtils;
import com.hp.tpd.share.view.menu.LocalizableEnum;

public enum MigrationType implements LocalizableEnum {
  OFFLINE, ONLINE, MDM, UNKNOWN;

  @Override
  public String getLocalizedString() {
    return ViewUtils.localizedString("MigrationType." + name(), name());
  }
}

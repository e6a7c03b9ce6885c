/*
 * The kinds of item a migration moves; each label is localized under a key built from the class
 * and constant name, such as MigrationItemType.VVSETS.
 */
package com.hp.tpd.federation.web.v1.model;

import com.hp.tpd.share.locale.ViewUtils;
import com.hp.tpd.share.view.menu.LocalizableEnum;

public enum MigrationItemType implements LocalizableEnum {
  VIRTUALVOLUMES, VVSETS, HOSTS, HOSTSETS, RCGROUPS, UNKNOWN;

  @Override
  public String getLocalizedString() {
    return ViewUtils.localizedString("MigrationItemType." + name(), name());
  }
}

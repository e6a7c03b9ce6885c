// Stand-in for the host console's enum whose constants show a localized text.
package com.hp.tpd.share.view.menu;

public interface LocalizableEnum {
  String getLocalizedString();
}

// Stand-in for the host console's localization: the text of a key from the optional bundle
// "localization" on the class path, else the fallback text.
package com.hp.tpd.share.locale;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ViewUtils {
  public static String localizedString(String key, String fallback) {
    try {
      return ResourceBundle.getBundle("localization").getString(key);
    } catch (MissingResourceException e) {
      return fallback;
    }
  }
}

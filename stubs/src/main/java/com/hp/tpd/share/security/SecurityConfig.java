// Stand-in for the host console's security settings, kept in a lockbox.
package com.hp.tpd.share.security;

import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.lockbox.LockBox;
import com.hp.tpd.share.lockbox.LockBoxException;

public class SecurityConfig {
  private static final String ADMIN_NAME_KEY = "local_admin_name";
  private static final String ADMIN_PASSWORD_KEY = "local_admin_password.";

  public static String getLocalAdminName(LockBox<String> lockBox) throws BaseException {
    return get(lockBox, ADMIN_NAME_KEY);
  }

  public static void setLocalAdminName(LockBox<String> lockBox, String name) throws BaseException {
    put(lockBox, ADMIN_NAME_KEY, name);
  }

  public static String getLocalAdminPassword(LockBox<String> lockBox, String name)
      throws BaseException {
    return get(lockBox, ADMIN_PASSWORD_KEY + name);
  }

  public static void setLocalAdminPassword(LockBox<String> lockBox, String name, String password)
      throws BaseException {
    put(lockBox, ADMIN_PASSWORD_KEY + name, password);
  }

  private static String get(LockBox<String> lockBox, String key) throws BaseException {
    try {
      return lockBox.get(key);
    } catch (LockBoxException e) {
      throw new BaseException(e);
    }
  }

  private static void put(LockBox<String> lockBox, String key, String value) throws BaseException {
    try {
      lockBox.put(key, value);
    } catch (LockBoxException e) {
      throw new BaseException(e);
    }
  }
}

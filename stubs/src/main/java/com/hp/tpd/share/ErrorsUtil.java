// Stand-in for the host console's error helpers.
package com.hp.tpd.share;

public class ErrorsUtil {
  public static BaseException reportOperationForbidden() {
    return new BaseException("Operation forbidden", 403);
  }
}

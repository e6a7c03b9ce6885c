// Stand-in for the host console's error helpers.
package com.hp.tpd.share;

public class ErrorsUtil {
  /** The error of an operation the session may not do: 403. */
  public static BaseException reportOperationForbidden() {
    return new BaseException("Operation forbidden", 403);
  }
}

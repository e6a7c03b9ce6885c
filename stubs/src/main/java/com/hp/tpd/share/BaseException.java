// Stand-in for the host console's shared exception, with an HTTP status (500 unless set).
package com.hp.tpd.share;

public class BaseException extends Exception {
  private int httpStatusCode = 500;
  private String extendedErrorMessageKey;
  private String[] extendedErrorMessageArgs = new String[0];

  public BaseException(String message) {
    super(message);
  }

  public BaseException(String message, int httpStatusCode) {
    super(message);
    this.httpStatusCode = httpStatusCode;
  }

  public BaseException(Throwable cause) {
    super(cause.getMessage(), cause);
  }

  public BaseException setHttpStatusCode(int httpStatusCode) {
    this.httpStatusCode = httpStatusCode;
    return this;
  }

  public int getHttpStatusCode() {
    return httpStatusCode;
  }

  public BaseException setExtendedErrorMessage(String key, String... args) {
    this.extendedErrorMessageKey = key;
    this.extendedErrorMessageArgs = args;
    return this;
  }

  public String getExtendedErrorMessageKey() {
    return extendedErrorMessageKey;
  }

  public String[] getExtendedErrorMessageArgs() {
    return extendedErrorMessageArgs;
  }
}

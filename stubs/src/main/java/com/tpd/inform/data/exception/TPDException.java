// Stand-in for the storage-array API's failure of an operation, with the HTTP status it maps to
// (400 unless said: an invalid request; 404 for what doesn't exist; 409 for a conflict).
package com.tpd.inform.data.exception;

public class TPDException extends Exception {
  private final int status;

  public TPDException(String message) {
    this(message, 400);
  }

  public TPDException(String message, int status) {
    super(message);
    this.status = status;
  }

  public int getStatus() {
    return status;
  }
}

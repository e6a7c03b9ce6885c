// Stand-in for the storage-array API's failure of an operation.
package com.tpd.inform.data.exception;

public class TPDException extends Exception {
  public TPDException(String message) {
    super(message);
  }
}

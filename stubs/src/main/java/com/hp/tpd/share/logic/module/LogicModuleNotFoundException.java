// Stand-in for the host console's failure to find a logic module for an API version.
package com.hp.tpd.share.logic.module;

import com.hp.tpd.share.BaseException;

public class LogicModuleNotFoundException extends BaseException {
  public LogicModuleNotFoundException(String message) {
    super(message, 400);
  }
}

// Stand-in for the host console's logger: writes through java.util.logging.
package com.hp.tpd.share.logger;

import java.util.logging.Level;

public class Logger {
  private final java.util.logging.Logger log;

  private Logger(String name) {
    log = java.util.logging.Logger.getLogger(name);
  }

  public static Logger getLogger(Class<?> type) {
    return new Logger(type.getName());
  }

  public void info(String message) {
    log.info(message);
  }

  public void error(String message, Throwable cause) {
    log.log(Level.SEVERE, message, cause);
  }
}

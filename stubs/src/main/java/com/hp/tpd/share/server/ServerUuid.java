// Stand-in for the host console's server identity: one UUID for this process.
package com.hp.tpd.share.server;

import com.hp.tpd.share.BaseException;

import java.util.UUID;

public class ServerUuid {
  private static final String UUID_VALUE = UUID.randomUUID().toString();

  public static String getServerUuid() throws BaseException {
    return UUID_VALUE;
  }
}

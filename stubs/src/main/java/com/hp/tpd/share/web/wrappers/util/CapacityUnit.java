// Stand-in for the host console's capacity units, each with its size in MiB.
package com.hp.tpd.share.web.wrappers.util;

public enum CapacityUnit {
  MiB(1), GiB(1024), TiB(1024 * 1024);

  private final long mib;

  CapacityUnit(long mib) {
    this.mib = mib;
  }

  public double fromMiB(long value) {
    return (double) value / mib;
  }
}

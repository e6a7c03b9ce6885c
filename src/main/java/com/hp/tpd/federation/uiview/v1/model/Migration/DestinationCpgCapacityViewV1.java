/*
 * The capacity check for a migration. It holds the source system and how many MiB the chosen items
 * need, and one entry per destination CPG with its free space before and after the move. The
 * caller computes every value. The cpgs list starts empty and is filled through getCpgs, as there
 * is no setter.
 */
package com.hp.tpd.federation.uiview.v1.model.Migration;

import com.hp.tpd.federation.uiview.v1.model.NamedViewV1;

import java.util.ArrayList;
import java.util.List;

/** The CPGs of the migration destinations: free capacity now and after the chosen volumes. */
public class DestinationCpgCapacityViewV1 {
  /**
   * One destination CPG, named through NamedViewV1, tagged with the WWN of the system that owns it
   * and its RAID type.
   */
  public static class CpgCapacity extends NamedViewV1 {
    private final String systemWWN;
    private final String raidType;
    private final long freeMiB;
    /**
     * Set by the caller; nothing here checks that it is at most freeMiB or that it is not
     * negative.
     */
    private final long freeAfterMiB;

    public CpgCapacity(String systemWWN, String uid, String name, String raidType, long freeMiB,
        long freeAfterMiB) {
      super(uid, name);
      this.systemWWN = systemWWN;
      this.raidType = raidType;
      this.freeMiB = freeMiB;
      this.freeAfterMiB = freeAfterMiB;
    }

    public String getSystemWWN() {
      return systemWWN;
    }

    public String getRaidType() {
      return raidType;
    }

    public long getFreeMiB() {
      return freeMiB;
    }

    public long getFreeAfterMiB() {
      return freeAfterMiB;
    }
  }

  private final String sourceSystemWWN;
  /**
   * The total the chosen items need; each CPG's freeAfterMiB is meant to be read against it.
   */
  private final long requiredMiB;
  private final List<CpgCapacity> cpgs = new ArrayList<>();

  public DestinationCpgCapacityViewV1(String sourceSystemWWN, long requiredMiB) {
    this.sourceSystemWWN = sourceSystemWWN;
    this.requiredMiB = requiredMiB;
  }

  public String getSourceSystemWWN() {
    return sourceSystemWWN;
  }

  public long getRequiredMiB() {
    return requiredMiB;
  }

  public List<CpgCapacity> getCpgs() {
    return cpgs;
  }
}

// Stand-in for the storage-array API's RAID types of a CPG.
package com.tpd.inform.data.provisioning;

public enum TPDRaid {
  ZERO, ONE, FIVE, SIX
}

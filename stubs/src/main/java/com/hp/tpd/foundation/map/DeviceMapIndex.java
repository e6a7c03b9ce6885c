// Stand-in for the host console's map index: a node of a device's map with its children.
package com.hp.tpd.foundation.map;

import java.util.ArrayList;
import java.util.List;

public class DeviceMapIndex {
  public final String uid;
  public final String name;
  public final String type;
  public final double capacity;
  public final String capacityUnit;
  public final List<DeviceMapIndex> children = new ArrayList<>();
  public int childCount;

  public DeviceMapIndex(String uid, String name, String type, double capacity,
      String capacityUnit) {
    this.uid = uid;
    this.name = name;
    this.type = type;
    this.capacity = capacity;
    this.capacityUnit = capacityUnit;
  }

  /** Counts the child, and lists it while fewer than childLimit are listed. */
  public void addChild(DeviceMapIndex child, int childLimit) {
    if (children.size() < childLimit) {
      children.add(child);
    }
    childCount++;
  }
}

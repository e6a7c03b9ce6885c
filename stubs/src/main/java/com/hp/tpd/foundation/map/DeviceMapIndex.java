// Stand-in for the host console's map index: a node of the map of a device (its UID, name, type
// and capacity in the user's unit) with its children, of which at most a limit are listed.
package com.hp.tpd.foundation.map;

import java.util.ArrayList;
import java.util.List;

public class DeviceMapIndex {
  private final String uid;
  private final String name;
  private final String type;
  private final double capacity;
  private final String capacityUnit;
  private final List<DeviceMapIndex> children = new ArrayList<>();
  private int childCount;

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

  public String getUID() {
    return uid;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public double getCapacity() {
    return capacity;
  }

  public String getCapacityUnit() {
    return capacityUnit;
  }

  public List<DeviceMapIndex> getChildren() {
    return children;
  }

  public int getChildCount() {
    return childCount;
  }
}

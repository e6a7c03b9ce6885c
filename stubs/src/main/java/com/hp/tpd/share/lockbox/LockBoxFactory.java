// Stand-in for the host console's lockbox factory: the current and the version-2 lockbox of one
// name are two separate in-memory stores.
package com.hp.tpd.share.lockbox;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LockBoxFactory {
  private static final Map<String, LockBox> CURRENT = new ConcurrentHashMap<>();
  private static final Map<String, LockBox> VERSION2 = new ConcurrentHashMap<>();

  public static LockBox getInstance(String name) {
    return CURRENT.computeIfAbsent(name, n -> new LockBox<>());
  }

  public static LockBox getVersion2_xInstance(String name) {
    return VERSION2.computeIfAbsent(name, n -> new LockBox<>());
  }
}

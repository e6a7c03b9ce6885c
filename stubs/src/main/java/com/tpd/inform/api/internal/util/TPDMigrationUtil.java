// Stand-in for the storage-array API's migration helper: loaded arrays and this server's UID.
package com.tpd.inform.api.internal.util;

import com.tpd.inform.api.internal.tracker.TPDManagerLoadTracker;
import com.tpd.inform.data.array.TPDStorageArray;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Collects each array UID passed to managerLoaded in a sorted concurrent set and keeps a settable
 * server UID.
 */
public class TPDMigrationUtil implements TPDManagerLoadTracker.Listener {
  private static final TPDMigrationUtil INSTANCE = new TPDMigrationUtil();

  private final Set<String> loadedArrayUIDs = new ConcurrentSkipListSet<>();
  private volatile String serverUID;

  public static TPDMigrationUtil getInstance() {
    return INSTANCE;
  }

  @Override
  public void managerLoaded(TPDStorageArray array) {
    loadedArrayUIDs.add(array.uid);
  }

  public Set<String> getLoadedArrayUIDs() {
    return loadedArrayUIDs;
  }

  public void setServerUID(String serverUID) {
    this.serverUID = serverUID;
  }

  public String getServerUID() {
    return serverUID;
  }
}

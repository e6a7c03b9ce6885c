// Stand-in for the storage-array API's tracker of loaded array managers: listeners are told of
// each array whose manager has loaded, also of those loaded before they were added.
package com.tpd.inform.api.internal.tracker;

import com.tpd.inform.data.array.TPDStorageArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TPDManagerLoadTracker {
  public interface Listener {
    void managerLoaded(TPDStorageArray array);
  }

  private static final TPDManagerLoadTracker INSTANCE = new TPDManagerLoadTracker();

  private final List<Listener> listeners = new CopyOnWriteArrayList<>();
  private final List<TPDStorageArray> loaded = new CopyOnWriteArrayList<>();

  public static TPDManagerLoadTracker getInstance() {
    return INSTANCE;
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
    loaded.forEach(listener::managerLoaded);
  }

  public void managerLoaded(TPDStorageArray array) {
    loaded.add(array);
    listeners.forEach(l -> l.managerLoaded(array));
  }
}

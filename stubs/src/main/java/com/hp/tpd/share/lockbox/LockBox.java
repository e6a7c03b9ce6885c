// Stand-in for the host console's lockbox: an in-memory key/value store.
package com.hp.tpd.share.lockbox;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LockBox<T> {
  private final Map<String, Object> values = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public T get(String key) throws LockBoxException {
    return (T) values.get(key);
  }

  public void put(String key, T value) throws LockBoxException {
    if (value == null) {
      values.remove(key);
    } else {
      values.put(key, value);
    }
  }

  public void remove(String key) throws LockBoxException {
    values.remove(key);
  }

  public boolean isEmpty() throws LockBoxException {
    return values.isEmpty();
  }

  public void clear() {
    values.clear();
  }
}

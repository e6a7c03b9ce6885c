// Stand-in for the host console's search index: records the actions offered per category.
package com.hp.tpd.share.search;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum SearchIndexDiscovery {
  INSTANCE;

  public enum Action { CREATE }

  private final Map<String, List<Action>> actions = new ConcurrentHashMap<>();

  public void addActions(String category, Action[] categoryActions) {
    actions.put(category, Arrays.asList(categoryActions));
  }

  public List<Action> getActions(String category) {
    return actions.get(category);
  }
}

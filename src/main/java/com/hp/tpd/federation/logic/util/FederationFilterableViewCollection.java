/*
 * A FilterableViewCollection of members that also carries a map from an ID to a list of IDs and a
 * list of IDs, matching the shape FederationUtil.federationSystemWWNsMap builds. Both are stored
 * as given, not copied, and handed back unchanged by the getters.
 */
package com.hp.tpd.federation.logic.util;

import com.hp.tpd.share.collections.FilterableViewCollection;

import java.util.List;
import java.util.Map;

public class FederationFilterableViewCollection<T> extends FilterableViewCollection<T> {
  private final Map<String, List<String>> federationSystemWWNsMap;
  private final List<String> federationsWithUnselectedSystems;

  public FederationFilterableViewCollection(List<T> members, Class<T> type,
      Map<String, List<String>> federationSystemWWNsMap,
      List<String> federationsWithUnselectedSystems) {
    super(members, type);
    this.federationSystemWWNsMap = federationSystemWWNsMap;
    this.federationsWithUnselectedSystems = federationsWithUnselectedSystems;
  }

  public Map<String, List<String>> getFederationSystemWWNsMap() {
    return federationSystemWWNsMap;
  }

  public List<String> getFederationsWithUnselectedSystems() {
    return federationsWithUnselectedSystems;
  }
}

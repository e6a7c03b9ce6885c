// Stand-in for the host console's view collection, sent as one JSON body.
package com.hp.tpd.share.collections;

import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.view.menu.LocalizableEnum;
import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FilterableViewCollection<T> extends BaseHypermedia {
  private List<T> members;
  public final Map<String, List<String>> filterableEnums = new LinkedHashMap<>();
  public List<String> columnHeaderKeys = new ArrayList<>();
  public List<String> neededPreferences = new ArrayList<>();

  public FilterableViewCollection(List<T> members, Class<T> type) {
    this.members = new ArrayList<>(members);
  }

  public FilterableViewCollection<T> filter(ChrpFilter filter) {
    members = filter.apply(members);
    return this;
  }

  public int getTotal() {
    return members.size();
  }

  public List<T> getMembers() {
    return members;
  }

  public void addFilterableEnum(String name, String[] values) {
    filterableEnums.put(name, Arrays.asList(values));
  }

  public void addFilterableEnum(String name, LocalizableEnum[] values) {
    filterableEnums.put(name, Arrays.stream(values).map(LocalizableEnum::getLocalizedString)
        .collect(Collectors.toList()));
  }

  public void setColumnHeaderKeys(List<String> columnHeaderKeys) {
    this.columnHeaderKeys = columnHeaderKeys;
  }

  public void setNeededPreferences(List<String> neededPreferences) {
    this.neededPreferences = neededPreferences;
  }
}

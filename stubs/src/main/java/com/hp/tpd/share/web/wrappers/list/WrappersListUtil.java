// Stand-in for the host console's list helpers.
package com.hp.tpd.share.web.wrappers.list;

import java.util.ArrayList;
import java.util.List;

public class WrappersListUtil {
  /** The pieces of a separated list, trimmed and without enclosing quotes; empty for null. */
  public static List<String> asListWithQuotesStripped(String list, String separator) {
    List<String> items = new ArrayList<>();
    if (list != null) {
      for (String item : list.split(java.util.regex.Pattern.quote(separator))) {
        item = item.trim().replaceAll("^[\"']|[\"']$", "");
        if (!item.isEmpty()) {
          items.add(item);
        }
      }
    }
    return items;
  }
}

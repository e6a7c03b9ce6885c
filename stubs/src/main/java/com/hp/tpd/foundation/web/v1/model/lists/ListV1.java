// Stand-in for the host console's list body: its members.
package com.hp.tpd.foundation.web.v1.model.lists;

import java.util.ArrayList;
import java.util.List;

public class ListV1 {
  private List<String> members = new ArrayList<>();

  public List<String> getMembers() {
    return members;
  }
}

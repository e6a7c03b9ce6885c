// Stand-in for the host console's session context.
package com.hp.tpd.foundation.web.v1.model.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionContextV1 {
  public List<String> selectedSystems = new ArrayList<>();
  public List<String> operations = new ArrayList<>();
  public Map<String, String> preferences = new HashMap<>();

  public List<String> getSelectedSystems() {
    return selectedSystems;
  }
}

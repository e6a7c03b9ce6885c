// Stand-in for the storage-array API's volume set or host set.
package com.tpd.inform.data.provisioning;

import java.util.ArrayList;
import java.util.List;

public class TPDSet {
  public String uid;
  public String name;
  public List<String> members = new ArrayList<>();
}

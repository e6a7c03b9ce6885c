// Stand-in for the storage-array API's host.
package com.tpd.inform.data.provisioning;

import java.util.ArrayList;
import java.util.List;

public class TPDHost {
  public String uid;
  public String name;
  public String persona;
  public List<String> wwns = new ArrayList<>();
  /** names of the volumes exported to the host */
  public List<String> volumes = new ArrayList<>();
}

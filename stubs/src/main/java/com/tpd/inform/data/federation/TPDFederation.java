// Stand-in for the storage-array API's federation as it stands on its member arrays.
package com.tpd.inform.data.federation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TPDFederation {
  public String uuid;
  public String name;
  public int version = 1;
  /** false while it stands on the arrays only and has not been created or imported here */
  public boolean managed;
  public List<String> memberUIDs = new ArrayList<>();
  /** UIDs of the migration sources: arrays or external arrays */
  public List<String> migrationSourceUIDs = new ArrayList<>();
  /** policies: the migration types and the priority of migrations */
  public List<String> migrationTypes = Arrays.asList("OFFLINE", "ONLINE", "MDM");
  public String defaultPriority = "MEDIUM";
}

// Stand-in for the storage-array API's view of one array, or of an external (OIU) one.
package com.tpd.inform.data.array;

import com.tpd.inform.data.provisioning.TPDCpg;
import com.tpd.inform.data.provisioning.TPDHost;
import com.tpd.inform.data.provisioning.TPDSet;
import com.tpd.inform.data.provisioning.TPDVolume;
import com.tpd.inform.data.remotecopy.TPDRemoteCopyGroup;

import java.util.ArrayList;
import java.util.List;

public class TPDStorageArray {
  /** The system UID (WWN). */
  public String uid;
  public String name;
  public String model;
  public String osVersion;
  /** "TPD" for an array of this console; otherwise the external array's type. */
  public String arrayType = "TPD";
  public String ipAddress;
  public List<TPDPort> ports = new ArrayList<>();
  public List<TPDCpg> cpgs = new ArrayList<>();
  public List<TPDVolume> volumes = new ArrayList<>();
  public List<TPDSet> volumeSets = new ArrayList<>();
  public List<TPDHost> hosts = new ArrayList<>();
  public List<TPDSet> hostSets = new ArrayList<>();
  public List<TPDRemoteCopyGroup> rcGroups = new ArrayList<>();
  public List<String> personas = new ArrayList<>();
}

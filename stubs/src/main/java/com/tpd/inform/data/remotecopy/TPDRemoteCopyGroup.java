// Stand-in for the storage-array API's remote-copy group: the volumes an array copies to its
// partner array (as primary) or receives from it (as secondary).
package com.tpd.inform.data.remotecopy;

import com.tpd.inform.data.provisioning.TPDSet;

public class TPDRemoteCopyGroup extends TPDSet {
  /** its role on this array */
  public boolean primary;
  public String partnerUID;
}

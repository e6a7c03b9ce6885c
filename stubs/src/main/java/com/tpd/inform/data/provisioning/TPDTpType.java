// Stand-in for the storage-array API's provisioning types of a volume.
package com.tpd.inform.data.provisioning;

import com.hp.tpd.share.locale.ViewUtils;

public enum TPDTpType {
  BASE, TPVV, DEDUP;

  public String toLocalizedString() {
    return ViewUtils.localizedString("TpType." + name(), name());
  }
}

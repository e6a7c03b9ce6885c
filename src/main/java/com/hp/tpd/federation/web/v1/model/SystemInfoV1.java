/*
 * A system sent as a UID and name through NamedViewV1, plus its model.
 */
package com.hp.tpd.federation.web.v1.model;

import com.hp.tpd.federation.uiview.v1.model.NamedViewV1;

public class SystemInfoV1 extends NamedViewV1 {
  private final String model;

  public SystemInfoV1(String uid, String name, String model) {
    super(uid, name);
    this.model = model;
  }

  public String getModel() {
    return model;
  }
}

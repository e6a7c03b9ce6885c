/*
 * A host persona choice, sent by name only; its UID is always null.
 */
package com.hp.tpd.federation.uiview.v1.wrappers;

import com.hp.tpd.federation.uiview.v1.model.NamedViewV1;

public class OIUHostPersonaDetailsViewWrapperV1 extends NamedViewV1 {
  public OIUHostPersonaDetailsViewWrapperV1(String name) {
    super(null, name);
  }
}

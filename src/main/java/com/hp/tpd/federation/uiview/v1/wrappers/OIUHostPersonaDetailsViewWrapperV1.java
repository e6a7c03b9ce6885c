package com.hp.tpd.federation.uiview.v1.wrappers;

/** A host persona an external migration source supports. */
public class OIUHostPersonaDetailsViewWrapperV1 {
  private final String name;

  public OIUHostPersonaDetailsViewWrapperV1(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}

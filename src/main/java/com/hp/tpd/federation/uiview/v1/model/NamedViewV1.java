/*
 * The base of the views sent as a UID and a name; subclasses pass null for whichever one they
 * lack.
 */
package com.hp.tpd.federation.uiview.v1.model;

/** A view with a UID and a name; a view without a name leaves it null, and null is not sent. */
public class NamedViewV1 {
  private final String uid;
  private final String name;

  public NamedViewV1(String uid, String name) {
    this.uid = uid;
    this.name = name;
  }

  public String getUID() {
    return uid;
  }

  public String getName() {
    return name;
  }
}

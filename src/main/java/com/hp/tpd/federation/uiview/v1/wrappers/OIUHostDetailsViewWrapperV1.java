/*
 * Holds the UID, name, persona and member list exactly as passed. The list is the caller's own,
 * not a copy, so changes to it show in the view.
 */
package com.hp.tpd.federation.uiview.v1.wrappers;

import com.hp.tpd.federation.uiview.v1.model.NamedViewV1;

import java.util.List;

/**
 * A host, host set or volume set of an external migration source: a host with its persona and
 * the volumes exported to it, a set with its members.
 */
public class OIUHostDetailsViewWrapperV1 extends NamedViewV1 {
  private final String persona;
  private final List<String> members;

  public OIUHostDetailsViewWrapperV1(String uid, String name, String persona,
      List<String> members) {
    super(uid, name);
    this.persona = persona;
    this.members = members;
  }

  public String getPersona() {
    return persona;
  }

  public List<String> getMembers() {
    return members;
  }
}

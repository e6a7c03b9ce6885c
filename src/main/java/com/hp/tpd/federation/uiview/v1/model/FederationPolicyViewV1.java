/*
 * A federation's migration policy: the migration types it offers and its default priority. The
 * view is keyed by the federation's UID and passes no name.
 */
package com.hp.tpd.federation.uiview.v1.model;

import java.util.List;

public class FederationPolicyViewV1 extends NamedViewV1 {
  private final List<String> migrationTypes;
  private final String defaultPriority;

  public FederationPolicyViewV1(String uid, List<String> migrationTypes, String defaultPriority) {
    super(uid, null);
    this.migrationTypes = migrationTypes;
    this.defaultPriority = defaultPriority;
  }

  public List<String> getMigrationTypes() {
    return migrationTypes;
  }

  public String getDefaultPriority() {
    return defaultPriority;
  }
}

/*
 * Tests OIULockBoxUpgrade, which carries data from the version 2.x lockbox (old) into the current
 * oiulockbox and records the result in the current lockbox_version key. The version stored
 * beforehand chooses the path: with none stored, a bare admin entry in old is moved; with 1, the
 * challenge, admin name and trusted credentials are copied. Every path that succeeds ends at 2,
 * and an unknown version throws and leaves the stored version as it was.
 */
package com.hp.tpd.federation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.hp.tpd.federation.web.FederationRestApp;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.OIUCredentialUtils;
import com.hp.tpd.share.lockbox.LockBox;
import com.hp.tpd.share.lockbox.LockBoxFactory;
import com.hp.tpd.share.security.SecurityConfig;
import com.tpd.inform.oiu.objects.OIUTrustedCredentials;

import org.junit.Before;
import org.junit.Test;

public class OIULockBoxUpgradeTest {
  private LockBox current;
  private LockBox old;

  @Before
  public void emptyLockboxes() {
    // Both boxes share the name oiulockbox, but they come from different factory methods and hold
    // separate contents.
    current = LockBoxFactory.getInstance("oiulockbox");
    old = LockBoxFactory.getVersion2_xInstance("oiulockbox");
    // Both boxes are cleared before every test, so each test sees only the entries it puts in.
    current.clear();
    old.clear();
  }

  @Test
  public void emptyLockboxIsStampedVersion2() throws Exception {
    // Even with nothing to move, the empty box gets stamped with version 2.
    new OIULockBoxUpgrade().upgradeToLatest();
    assertEquals(2, current.get("lockbox_version"));
  }

  @Test
  public void version0MovesTheBareAdminPasswordAndGoesOnTo2() throws Exception {
    // Old data kept the password under a bare key named after the admin; no version key is set, so
    // this starts at version 0.
    old.put("admin", "secret");
    new OIULockBoxUpgrade().upgradeToLatest();
    assertNull(old.get("admin"));
    // The admin name stays in old under the named key, and the password moves to current for that
    // name.
    assertEquals("admin", SecurityConfig.getLocalAdminName(old));
    assertEquals("secret", SecurityConfig.getLocalAdminPassword(current, "admin"));
    assertEquals(2, current.get("lockbox_version"));
  }

  @Test
  public void version1CopiesChallengeAdminAndTrustedCredentials() throws Exception {
    current.put("lockbox_version", 1);
    old.put("local_audit_challenge", "challenge");
    SecurityConfig.setLocalAdminName(old, "root");
    OIUTrustedCredentials cred = new OIUTrustedCredentials();
    cred.uid = "cred-1";
    cred.ipAddress = "10.0.0.9";
    OIUCredentialUtils.saveInLockBox(old, cred);
    old.put("credentials_ip_addresses", "10.0.0.9");
    new OIULockBoxUpgrade().upgradeToLatest();
    assertEquals("challenge", current.get("local_audit_challenge"));
    // no password, so the admin name is not copied
    assertNull(SecurityConfig.getLocalAdminName(current));
    assertEquals("10.0.0.9",
        ((OIUTrustedCredentials) OIUCredentialUtils.getFromLockBox(current).get(0)).ipAddress);
    assertEquals("10.0.0.9", current.get("credentials_ip_addresses"));
    assertEquals(2, current.get("lockbox_version"));
  }

  @Test
  public void unknownVersionFailsButTheModuleStillStarts() throws Exception {
    // Seven is a version the upgrade has no step for.
    current.put("lockbox_version", 7);
    try {
      new OIULockBoxUpgrade().upgradeToLatest();
      fail("version 7 upgraded");
    } catch (BaseException expected) {
      // The failed upgrade leaves the stored version unchanged.
      assertEquals(7, current.get("lockbox_version"));
    }
    // Building the app must not throw, even though the lockbox is still at an unknown version.
    new FederationRestApp();
  }
}

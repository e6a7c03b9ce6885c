/*
 * Brings the "oiulockbox" lockbox to format version 2 by reading its stored version and running
 * each missing upgrade step in order. from0_to_1 reshapes the admin entry inside the
 * getVersion2_xLockbox store, and from1_to_2 copies the audit challenge, admin credentials and
 * trusted credentials from that store into the getVersion3_xLockbox one. The version number is
 * always written to the getVersion3_xLockbox store, and each step writes its number only after its
 * own work.
 */
package com.hp.tpd.federation.util;

import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.OIUCredentialUtils;
import com.hp.tpd.share.lockbox.LockBox;
import com.hp.tpd.share.lockbox.LockBoxException;
import com.hp.tpd.share.lockbox.LockBoxFactory;
import com.hp.tpd.share.logger.Logger;
import com.hp.tpd.share.security.SecurityConfig;
import com.tpd.inform.data.util.TPDCollectionUtil;
import com.tpd.inform.oiu.objects.OIUTrustedCredentials;

import java.util.List;

public class OIULockBoxUpgrade {

  private static final Logger logger = Logger.getLogger(OIULockBoxUpgrade.class);

  private static final String LOCKBOX_VERSION_KEY = "lockbox_version";

  // Version history:
  // 0 - default (historic) version, which contains ad-hoc data.
  // 1 - based on version 0, adds version number to lockbox.
  // 2 - local_audit_challenge, local admin credentials and trusted credentials copied into the
  // new lockbox.
  public void upgradeToLatest() throws BaseException {

    try {
      // With both lockboxes empty there is nothing to migrate, so the new one is stamped straight
      // to version 2 and the upgrade steps are skipped.
      if (getVersion3_xLockbox().isEmpty() && getVersion2_xLockbox().isEmpty()) {
        setLockboxVersion(getVersion3_xLockbox(), 2);
        return;
      }

      // Holds the value read from the getVersion3_xLockbox store unless that read throws
      // LockBoxException; getLockboxVersion never returns null, so the switch below cannot unbox a
      // null.
      Integer version = null;
      try {
        version = getLockboxVersion(getVersion3_xLockbox());
      } catch (LockBoxException ex) {
        version = getLockboxVersion(getVersion2_xLockbox());
      }

      // The cases fall through so every step from the stored version upward runs: a stored 0 runs
      // both steps, 1 runs only from1_to_2, 2 does nothing, and any other value such as 3 is
      // rejected.
      switch (version) {
        case 0:
          from0_to_1();
          // fall-through
        case 1:
          from1_to_2();
          // fall-through
        case 2:
          break;
        default:
          throw new BaseException(
              "Don't know how to upgrade version " + version + " of the lockbox");
      }

    } catch (LockBoxException e) {
      throw new BaseException(e);
    }
  }

  private LockBox getVersion2_xLockbox() {
    return LockBoxFactory.getVersion2_xInstance("oiulockbox");
  }

  private LockBox getVersion3_xLockbox() {
    return LockBoxFactory.getInstance("oiulockbox");
  }

  private Integer getLockboxVersion(LockBox<Integer> lockBox) throws LockBoxException {
    Integer version = lockBox.get(LOCKBOX_VERSION_KEY);
    // A missing version key is treated as the historic version 0.
    return version == null ? 0 : version;
  }

  private void setLockboxVersion(LockBox<Integer> lockBox, Integer newVersion)
      throws LockBoxException {
    lockBox.put(LOCKBOX_VERSION_KEY, newVersion);
  }

  /**
   * Rewrites a raw "admin" password entry, if present, through SecurityConfig's name and password
   * setters and then deletes the raw entry; the version 1 stamp is written whether or not that
   * entry existed.
   */
  private void from0_to_1() throws LockBoxException {
    try {
      LockBox<String> oldLockbox = getVersion2_xLockbox();
      String localAdminPassword = oldLockbox.get("admin");
      if (localAdminPassword != null) {
        logger.info("Upgrading lockbox from version 0 to version 1");
        SecurityConfig.setLocalAdminName(oldLockbox, "admin");
        SecurityConfig.setLocalAdminPassword(oldLockbox, "admin", localAdminPassword);
        oldLockbox.remove("admin");
      }
      setLockboxVersion(getVersion3_xLockbox(), 1);
    } catch (BaseException ex) {
      // allow version 0 to version 1 to fail.
      logger.error("Failed to upgrade existing lockbox to current format", ex);
    }
  }

  /**
   * Stamping version 2 comes last, so if a copy throws, the stored version is left as it was and
   * the next upgradeToLatest call repeats the copies.
   */
  @SuppressWarnings("unchecked")
  private void from1_to_2() throws BaseException, LockBoxException {
    logger.info("Upgrading lockbox from version 1 to version 2");
    LockBox<String> oldLockbox = getVersion2_xLockbox();
    LockBox<String> newLockbox = getVersion3_xLockbox();

    // copy over the audit challenge
    String localAuditChallenge = oldLockbox.get("local_audit_challenge");
    newLockbox.put("local_audit_challenge", localAuditChallenge);

    // copy over admin credentials
    String userName = SecurityConfig.getLocalAdminName(oldLockbox);
    String password = SecurityConfig.getLocalAdminPassword(oldLockbox, userName);
    // Admin credentials are copied only when both the name and the password are found in the
    // getVersion2_xLockbox store.
    if (userName != null && password != null) {
      SecurityConfig.setLocalAdminName(newLockbox, userName);
      SecurityConfig.setLocalAdminPassword(newLockbox, userName, password);
    }

    // copy over trusted credentials
    List<OIUTrustedCredentials> credentials = OIUCredentialUtils.getFromLockBox(oldLockbox);
    // The IP address string is copied only when at least one trusted credential exists.
    if (!TPDCollectionUtil.nullOrEmpty(credentials)) {
      // move over the credential ip addresses string
      String ipAddresses = oldLockbox.get("credentials_ip_addresses");
      newLockbox.put("credentials_ip_addresses", ipAddresses);

      for (OIUTrustedCredentials cred : credentials) {
        OIUCredentialUtils.saveInLockBox(newLockbox, cred);
      }
    }

    setLockboxVersion(getVersion3_xLockbox(), 2);
  }
}

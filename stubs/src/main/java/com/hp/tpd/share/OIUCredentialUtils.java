// Stand-in for the host console's store of trusted credentials of external (OIU) arrays: the
// credentials of a lockbox are kept as one JSON list under one key.
package com.hp.tpd.share;

import com.hp.tpd.share.lockbox.LockBox;
import com.tpd.inform.oiu.objects.OIUTrustedCredentials;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class OIUCredentialUtils {
  private static final String CREDENTIALS_KEY = "oiu_trusted_credentials";
  private static final ObjectMapper MAPPER = new ObjectMapper();

  public static List<OIUTrustedCredentials> getFromLockBox(LockBox<String> lockBox)
      throws BaseException {
    try {
      String json = lockBox.get(CREDENTIALS_KEY);
      return json == null ? new ArrayList<>()
          : new ArrayList<>(Arrays.asList(MAPPER.readValue(json, OIUTrustedCredentials[].class)));
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  /** Adds the credentials, or replaces those with the same UID. */
  public static void saveInLockBox(LockBox<String> lockBox, OIUTrustedCredentials credentials)
      throws BaseException {
    List<OIUTrustedCredentials> all = getFromLockBox(lockBox);
    all.removeIf(c -> c.uid.equals(credentials.uid));
    all.add(credentials);
    write(lockBox, all);
  }

  public static void removeFromLockBox(LockBox<String> lockBox, String uid) throws BaseException {
    List<OIUTrustedCredentials> all = getFromLockBox(lockBox);
    all.removeIf(c -> c.uid.equals(uid));
    write(lockBox, all);
  }

  private static void write(LockBox<String> lockBox, List<OIUTrustedCredentials> all)
      throws BaseException {
    try {
      lockBox.put(CREDENTIALS_KEY, MAPPER.writeValueAsString(all));
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }
}

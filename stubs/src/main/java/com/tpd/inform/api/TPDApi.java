// Stand-in for the storage-array API (a device layer): an in-memory inventory of arrays,
// external arrays, federations and migrations, read once from the JSON file named by the system
// property tpd.inventory, else from tpd-inventory.json on the class path. Every operation reads
// or changes that state.
package com.tpd.inform.api;

import com.tpd.inform.api.internal.tracker.TPDManagerLoadTracker;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.federation.TPDFederation;
import com.tpd.inform.data.federation.TPDMigration;
import com.tpd.inform.oiu.objects.OIUTrustedCredentials;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class TPDApi {
  private static TPDApi instance;

  public List<TPDStorageArray> arrays = new ArrayList<>();
  public List<TPDStorageArray> externalArrays = new ArrayList<>();
  public List<TPDFederation> federations = new ArrayList<>();
  public List<TPDMigration> migrations = new ArrayList<>();

  private final TPDFederationManager federationManager = new TPDFederationManager(this);
  private final TPDMigrationManager migrationManager = new TPDMigrationManager(this);

  public static synchronized TPDApi getInstance() {
    if (instance == null) {
      String file = System.getProperty("tpd.inventory");
      try (InputStream in = file != null ? new FileInputStream(file)
          : TPDApi.class.getResourceAsStream("/tpd-inventory.json")) {
        instance = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .readValue(in, TPDApi.class);
      } catch (Exception e) {
        throw new IllegalStateException("Cannot read the array inventory", e);
      }
      for (TPDStorageArray array : instance.arrays) {
        TPDManagerLoadTracker.getInstance().managerLoaded(array);
      }
    }
    return instance;
  }

  public TPDFederationManager getFederationManager() {
    return federationManager;
  }

  public TPDMigrationManager getMigrationManager() {
    return migrationManager;
  }

  public static TPDStorageArray getStorageArrayByUID(String uid) throws TPDException {
    return find(getInstance().arrays, uid);
  }

  public static TPDStorageArray getExternalArrayByUID(String uid) throws TPDException {
    return find(getInstance().externalArrays, uid);
  }

  private static TPDStorageArray find(List<TPDStorageArray> list, String uid) throws TPDException {
    synchronized (getInstance()) {
      for (TPDStorageArray array : list) {
        if (array.uid.equalsIgnoreCase(String.valueOf(uid))) {
          return array;
        }
      }
    }
    throw new TPDException("Storage system " + uid + " not found", 404);
  }

  public static TPDStorageArray getExternalArray(String arrayType, String uid)
      throws TPDException {
    TPDStorageArray array = getExternalArrayByUID(uid);
    if (!array.arrayType.equalsIgnoreCase(String.valueOf(arrayType))) {
      throw new TPDException(arrayType + " system " + uid + " not found", 404);
    }
    return array;
  }

  /** The trusted credentials of the external array there, unvalidated; 404 if none answers. */
  public static OIUTrustedCredentials connectExternalArray(String arrayType, String ipAddress,
      String userName, String password) throws TPDException {
    synchronized (getInstance()) {
      for (TPDStorageArray array : getInstance().externalArrays) {
        if (array.arrayType.equalsIgnoreCase(String.valueOf(arrayType))
            && array.ipAddress.equals(ipAddress)) {
          OIUTrustedCredentials credentials = new OIUTrustedCredentials();
          credentials.uid = array.uid;
          credentials.arrayType = array.arrayType;
          credentials.ipAddress = ipAddress;
          credentials.userName = userName;
          credentials.password = password;
          credentials.certificateFingerprint = certificateFingerprint(array);
          return credentials;
        }
      }
    }
    throw new TPDException("No " + arrayType + " system answers at " + ipAddress, 404);
  }

  /** The SHA-256 fingerprint of the certificate an array presents, from its UID and address. */
  public static String certificateFingerprint(TPDStorageArray array) {
    try {
      return String.format("%064X", new BigInteger(1, MessageDigest.getInstance("SHA-256")
          .digest((array.uid + "@" + array.ipAddress).getBytes(StandardCharsets.UTF_8))));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}

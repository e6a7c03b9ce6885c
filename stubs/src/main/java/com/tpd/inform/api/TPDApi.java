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

import java.io.FileInputStream;
import java.io.InputStream;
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

  public TPDFederationManagerIfc getFederationManager() {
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
}

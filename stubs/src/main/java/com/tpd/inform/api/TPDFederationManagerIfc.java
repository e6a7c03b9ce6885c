// Stand-in for the storage-array API's federation manager.
package com.tpd.inform.api;

import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.federation.TPDFederation;

import java.util.List;

public interface TPDFederationManagerIfc {
  /** Bits of the consistency checks. */
  int CHECK_HOSTS = 1, CHECK_HOST_SETS = 2, CHECK_VOLUMES = 4;

  /** The licence check of federation. */
  boolean hasFederationLicense(TPDStorageArray array);

  TPDStorageArray getAnyArray(String uid) throws TPDException;

  TPDFederation getFederation(String uuid) throws TPDException;

  /** Creates the federation, or manages it here with the name and members that are not null. */
  TPDFederation saveFederation(String uuid, String name, List<String> memberUIDs)
      throws TPDException;

  TPDFederation deleteFederation(String uuid) throws TPDException;

  TPDStorageArray setMigrationSource(String uuid, String sourceUID, boolean add)
      throws TPDException;

  int upgradeFederation(String uuid) throws TPDException;

  /** Hosts and host sets missing or differing among the members. */
  List<String> checkConsistency(String uuid, int checkTypes) throws TPDException;

  /** Volumes and hosts of an external source, all or those named, that clash with a member's. */
  List<String> checkOIUConsistency(String uuid, String sourceUID, String arrayType,
      List<String> volumes, List<String> hosts, int checkTypes) throws TPDException;
}

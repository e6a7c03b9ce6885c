/*
 * Declares the federation operations the web layer calls. They read managed federations and their
 * systems, change federations (create, import, edit, upgrade, delete) and their migration sources,
 * validate and start migrations, run consistency checks and recommend zones. Every method takes
 * the base URI and session token so the implementation can check the session before acting. In
 * FederationLogicV1 every changing call returns ApplicationTaskResponse objects for work that has
 * already run, and several Object return types are narrowed to lists.
 */
package com.hp.tpd.federation.logic.interfaces;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.federation.web.v1.model.FederationClusterV1;
import com.hp.tpd.federation.web.v1.model.FederationCreateV1;
import com.hp.tpd.federation.web.v1.model.FederationUpgradeV1;
import com.hp.tpd.federation.web.v1.model.GetZonesForFederationArraysV1;
import com.hp.tpd.federation.web.v1.model.MigrationCreateV1;
import com.hp.tpd.federation.web.v1.model.MigrationSourceV1;
import com.hp.tpd.federation.web.v1.model.OIUImportConfigV1;
import com.hp.tpd.federation.web.v1.model.RecommendedZonesV1;
import com.hp.tpd.federation.web.v1.model.ValidateMigrationParamsV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.CheckFederationConsistencyResultV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.CheckFederationConsistencyV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.CheckOIUFederationConsistencyResultV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;

import java.net.URI;
import java.util.List;

public interface FederationLogic {
  /**
   * FederationLogicV1 returns a list of FederationClusterV1, one for each managed federation.
   */
  Object getFederationClusterWrappers(URI baseUri, String sessionToken) throws BaseException;

  FederationClusterV1 getFederationClusterWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException;

  ApplicationTaskResponse createFederationCluster(URI baseUri, String sessionToken,
      JsonActionParameters<FederationCreateV1> parameters, URI requestUri) throws BaseException;

  /**
   * federationUuid names a federation the arrays know but that is not managed yet;
   * FederationLogicV1 answers 409 if it already is managed.
   */
  ApplicationTaskResponse importFederationCluster(URI baseUri, String sessionToken,
      String federationUuid, JsonActionParameters<FederationCreateV1> parameters, URI requestUri)
      throws BaseException;

  ApplicationTaskResponse editFederationCluster(URI baseUri, String sessionToken,
      String clusterUID, JsonActionParameters<FederationCreateV1> parameters, URI requestUri)
      throws BaseException;

  ApplicationTaskResponse deleteFederationCluster(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException;

  Object getFederationSystemInfos(URI baseUri, String sessionToken, String clusterUID)
      throws BaseException;

  Object getMigrationSourceSystemInfos(URI baseUri, String sessionToken, String clusterUID)
      throws BaseException;

  ApplicationTaskResponse addMigrationSource(URI baseUri, String sessionToken, String clusterUID,
      JsonActionParameters<MigrationSourceV1> parameters) throws BaseException;

  /**
   * When oiuDeleteAuth is true, FederationLogicV1 also removes the stored credentials and cached
   * contents for arrayUID once the removal task has finished.
   */
  ApplicationTaskResponse deleteMigrationSource(URI baseUri, String sessionToken,
      String clusterUID, String arrayUID, boolean oiuDeleteAuth) throws BaseException;

  Object validateMigrationParams(URI baseUri, String sessionToken,
      JsonActionParameters<ValidateMigrationParamsV1> parameters) throws BaseException;

  CheckFederationConsistencyResultV1 checkFederationConsistency(URI baseUri, String sessionToken,
      String clusterUID, JsonActionParameters<CheckFederationConsistencyV1> parameters)
      throws BaseException;

  /**
   * checkTypes, oiuArrayType and sourceSystemWWN arrive apart from the body; in FederationLogicV1
   * a null checkTypes becomes ~0, with every bit set.
   */
  CheckOIUFederationConsistencyResultV1 checkOIUFederationConsistency(URI baseUri, URI requestUri,
      String sessionToken, String clusterUID, Integer checkTypes, String oiuArrayType,
      String sourceSystemWWN, JsonActionParameters<OIUImportConfigV1> parameters)
      throws BaseException;

  /**
   * One response per destination in the body, and none at all if validation finds a problem.
   */
  List<ApplicationTaskResponse> createMigration(URI baseUri, String sessionToken,
      String clusterUID, JsonActionParameters<MigrationCreateV1> parameters) throws BaseException;

  RecommendedZonesV1 getRecommendedZones(URI baseUri, String sessionToken,
      JsonActionParameters<GetZonesForFederationArraysV1> parameters) throws BaseException;

  List<RecommendedZonesV1> getRecZonesForMigrationSource(URI baseUri, String sessionToken,
      String clusterUID, JsonActionParameters<MigrationSourceV1> parameters) throws BaseException;

  /**
   * FederationLogicV1 records in FederationUtil that a scan has run, once the scan returns.
   */
  void scanFederationMigrations(URI baseUri, String sessionToken) throws BaseException;

  /**
   * There is no cluster UID parameter, because the body names the federation to upgrade.
   */
  ApplicationTaskResponse upgradeFederationCluster(URI baseUri, String sessionToken,
      JsonActionParameters<FederationUpgradeV1> parameters) throws BaseException;
}

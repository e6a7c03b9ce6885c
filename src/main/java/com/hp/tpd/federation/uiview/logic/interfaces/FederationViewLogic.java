/*
 * Declares the operations behind the federation screens and dialogs: listing and describing
 * federations, building dialog data for create, edit, delete, sync, copy and migration, and
 * managing external (OIU) migration sources and their certificates. Nearly every call takes the
 * request's base URI and a session token, which FederationViewLogicV1 uses to resolve the session
 * and its selected systems before it reads array data. Any failure along the way surfaces as
 * BaseException. getFederationSystemWWNsMap produces the map that
 * getFederationsWithUnselectedSystems filters. The OIU host, volume and item queries read a
 * per-source cache that refreshOIUCacheData replaces.
 */
package com.hp.tpd.federation.uiview.logic.interfaces;

import com.hp.tpd.federation.uiview.v1.model.FederationCapabilityViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationClusterViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationCopyConfigDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationCreateDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationDeleteDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationEditDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationEditMigratonSourceDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationOverviewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationPeerLinkViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationPolicyViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationPortReconfigureDlgDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationZoneViewV1;
import com.hp.tpd.federation.uiview.v1.model.Migration.DestinationCpgCapacityViewV1;
import com.hp.tpd.federation.uiview.v1.model.Migration.MigrateSourceItemDetailsViewV1;
import com.hp.tpd.federation.uiview.v1.model.Migration.VolumeSetDetailsViewV1;
import com.hp.tpd.federation.uiview.v1.model.StorageArrayViewV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUHostDetailsViewWrapperV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUHostPersonaDetailsViewWrapperV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUVolumesViewWrapperV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUXPMSADetailsViewWrapperV1;
import com.hp.tpd.federation.web.v1.model.FederationCreateV1;
import com.hp.tpd.federation.web.v1.model.SystemInfoV1;
import com.hp.tpd.federation.web.v1.wrappers.OIUCredentialsGetV1;
import com.hp.tpd.federation.web.v1.wrappers.OIUCredentialsSetV1;
import com.hp.tpd.foundation.map.DeviceMapIndex;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.security.wrappers.CertificateWrapperV1;
import com.hp.tpd.share.web.model.base.DeviceGet;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;

import java.net.URI;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.UriInfo;

/**
 * FederationViewLogicV1 implements this by reading the shared TPDApi model and reshaping it into
 * the v1 view and wrapper types imported here.
 */
public interface FederationViewLogic {
  /**
   * Lists only federations flagged managed, one cluster view each, in the order
   * FederationUtil.federations() gives them.
   */
  List<FederationClusterViewV1> getFederationClusterWrappers(URI baseUri, String sessionToken)
      throws BaseException;

  /**
   * FederationViewLogicV1 takes this map from FederationUtil unchanged; callers pass it back into
   * getFederationsWithUnselectedSystems.
   */
  Map<String, List<String>> getFederationSystemWWNsMap(URI baseUri, String sessionToken)
      throws BaseException;

  /**
   * Answers the keys whose WWN list holds any system the session has not selected; a key with an
   * empty list is never answered, since containsAll is then true.
   */
  List<String> getFederationsWithUnselectedSystems(URI baseUri, String sessionToken,
      Map<String, List<String>> federationSystemWWNsMap) throws BaseException;

  /**
   * The view carries UUID, name, version, member names and the number of migration sources, not
   * the sources themselves.
   */
  FederationClusterViewV1 getFederationClusterWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException;

  /**
   * Capacity sums every CPG of every member; free capacity is total minus used MiB, so 300 total
   * and 100 used give 200 free.
   */
  FederationOverviewV1 getFederationOverviewWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException;

  /**
   * One link per PEER port of a member and HOST port of another member on the same fabric, counted
   * separately for each direction.
   */
  FederationPeerLinkViewV1 getFederationPeerLinkWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException;

  FederationZoneViewV1 getFederationZoneViewWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException;

  /**
   * Smart SAN is reported only when every member runs at least the Smart SAN OS level; peer
   * protocols come sorted and de-duplicated.
   */
  FederationCapabilityViewV1 getFederationCapabilityWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException;

  FederationPolicyViewV1 getFederationPolicyWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException;

  /**
   * Each member becomes a DeviceGet with its UID in the first and third positions and its name in
   * the second.
   */
  List<DeviceGet> getFederationSystems(URI baseUri, String sessionToken, String clusterUID)
      throws BaseException;

  /**
   * Takes UriInfo rather than a URI; the root holds the federation's total CPG capacity in the
   * requested unit and each member becomes a child, added under childLimit.
   */
  DeviceMapIndex getFederationClusterMapIndex(UriInfo uriInfo, String sessionToken,
      String clusterUID, Integer childLimit, CapacityUnit capacityUnit) throws BaseException;

  /**
   * useSmartSAN and fedClusterUID must be non-null; an empty UID lists all selected systems,
   * otherwise systems in other federations are left out.
   */
  List<StorageArrayViewV1> getDialogDataForAvailFederatedSystems(URI baseUri, String sessionToken,
      Boolean useSmartSAN, String fedClusterUID) throws BaseException;

  /**
   * Offers only unmanaged federations all of whose members are selected, each with its version.
   */
  List<FederationCreateDialogDataViewV1> getDialogDataForFederationCreate(URI baseUri,
      String sessionToken) throws BaseException;

  FederationEditDialogDataViewV1 getDialogDataForFederationEdit(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException;

  /**
   * Adds the count of the federation's migrations that are neither ABORTED nor COMPLETED.
   */
  FederationDeleteDialogDataViewV1 getDialogDataForFederationDelete(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException;

  /**
   * Answers the same view as getFederationClusterWrapper.
   */
  FederationClusterViewV1 getDialogDataForFederationUpgrade(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException;

  /**
   * Reads the federation by UUID through the TPDApi federation manager rather than
   * FederationUtil.cluster.
   */
  FederationEditDialogDataViewV1 getDialogDataForFederationSystemsImport(URI baseUri,
      String sessionToken, String federationUUID) throws BaseException;

  /**
   * Lists, per system and fabric without a PEER port, the first HOST port there as "name
   * position"; the body and fedClusterUID may each be absent.
   */
  FederationPortReconfigureDlgDataViewV1 getDialogDataForPortConfigWarning(URI baseUri,
      String sessionToken, JsonActionParameters<FederationCreateV1> parameters,
      String fedClusterUID) throws BaseException;

  /**
   * Both dialog methods answer identical data, including the AUTH_SYNC and AUTH_COPY bits of
   * FederationViewLogicV1.
   */
  FederationCopyConfigDialogDataViewV1 getDialogDataForSyncFederation(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException;

  FederationCopyConfigDialogDataViewV1 getDialogDataForCopyToFederation(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException;

  /**
   * True only when every member is selected and FED_SYNC is authorized.
   */
  boolean isSyncFederationAuthorized(URI baseUri, String sessionToken, String clusterUID)
      throws BaseException;

  /**
   * Offers every selected system, federation members included.
   */
  List<SystemInfoV1> getSourceSystemsForCopyToFederation(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException;

  /**
   * Candidates are all arrays plus external arrays with accepted certificates, minus the
   * federation's members.
   */
  List<StorageArrayViewV1> getDialogDataForAvailMigrationSources(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException;

  /**
   * Answers the members other than the source, whose UID is resolved through its array type.
   */
  List<StorageArrayViewV1> getDialogDataForAvailMigrationDests(URI baseUri, String sessionToken,
      String clusterUID, String sourceUID, String sourceArrayType) throws BaseException;

  /**
   * A null arrayUID preselects nothing; any other UID must be a migration source of the federation
   * or a 404 follows.
   */
  FederationEditMigratonSourceDialogDataViewV1 getDialogDataForMigrationSourceEdit(URI baseUri,
      String sessionToken, String clusterUID, String arrayUID) throws BaseException;

  List<StorageArrayViewV1> getDialogDataForRemoveMigrationSource(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException;

  /**
   * The OIU variant keeps sources whose type is not TPD; the other keeps TPD sources only.
   */
  List<StorageArrayViewV1> getDialogDataForFederationOIUMigrationSystems(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException;

  List<StorageArrayViewV1> getDialogDataForFederationMigrationSystems(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException;

  /**
   * Items are matched by UID across all arrays; isPrimary matters only for the RCGROUPS category.
   */
  MigrateSourceItemDetailsViewV1 getSourceItemDialogDataForMigration(URI baseUri,
      String sessionToken, String category, List<String> uids, Boolean isPrimary)
      throws BaseException;

  /**
   * Members are matched by name within the cached image of one external source.
   */
  MigrateSourceItemDetailsViewV1 getOiuSourceItemDialogDataForMigration(URI baseUri,
      String sessionToken, String systemType, String systemWWN, String category,
      List<String> members) throws BaseException;

  VolumeSetDetailsViewV1 getPeerMotionVvSetWrapper(URI baseUri, String sessionToken,
      String vvSetName, List<String> uuids) throws BaseException;

  /**
   * Every CPG of the destinations, optionally of one RAID type, with its free MiB before and after
   * the chosen volumes and the remote-copy group's share.
   */
  DestinationCpgCapacityViewV1 getDestinationDialogDataForMigration(URI baseUri,
      String sessionToken, String srcSystemWWN, List<String> dstSystemWWNs,
      List<String> volumeUIDs, List<String> volumeSetUIDs, String rcGroupComboUID,
      Boolean isPrimary, String rcUsrCpgUID, String rcCopyCpgUID, String raidType)
      throws BaseException;

  DestinationCpgCapacityViewV1 getOiuDestinationDialogDataForMigration(URI baseUri,
      String sessionToken, String srcSystemWWN, List<String> dstSystemWWNs, String raidType)
      throws BaseException;

  /**
   * Requires FED_EDIT; the new credentials are stored and echoed back.
   */
  OIUCredentialsGetV1 addExternalSource(URI baseUri, String sessionToken,
      JsonActionParameters<OIUCredentialsSetV1> parameters) throws BaseException;

  List<OIUCredentialsGetV1> getExternalSources(URI baseUri) throws BaseException;

  OIUCredentialsGetV1 acceptCertificateExternalSource(URI baseUri, String sessionToken,
      String trustedCredUID) throws BaseException;

  /**
   * Rejecting and disconnecting both delete the stored credentials for the UID.
   */
  OIUCredentialsGetV1 rejectCertificateExternalSource(String trustedCredUID) throws BaseException;

  /**
   * Answers null when no unaccepted certificate has that fingerprint.
   */
  CertificateWrapperV1 getCertificateToValidate(String certFingerprint) throws BaseException;

  OIUCredentialsGetV1 disconnectExternalSource(String trustedCredUID) throws BaseException;

  /**
   * The four OIU listings read the cached source image and refuse a source whose certificate is
   * not yet accepted.
   */
  List<OIUHostDetailsViewWrapperV1> getOiuAllHosts(URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException;

  List<OIUHostDetailsViewWrapperV1> getOiuAllHostSets(URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException;

  List<OIUVolumesViewWrapperV1> getOIUAllSourceVolumes(URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException;

  List<OIUHostDetailsViewWrapperV1> getOiuAllVolumeSets(URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException;

  /**
   * Takes no session token, unlike the other OIU listings.
   */
  List<OIUHostPersonaDetailsViewWrapperV1> getSupportedPersona(String sourceArrayType,
      String sourceUID) throws BaseException;

  /**
   * Overwrites the cached image of the source, which the listings otherwise keep from their first
   * read.
   */
  void refreshOIUCacheData(String clusterUID, URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException;

  /**
   * Each flag is set when any external array of that type (XP or MSA) is known.
   */
  OIUXPMSADetailsViewWrapperV1 isOIUXpMsaEnabled(URI baseUri, String sessionToken)
      throws BaseException;
}

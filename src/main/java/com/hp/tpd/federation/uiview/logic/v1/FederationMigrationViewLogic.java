package com.hp.tpd.federation.uiview.logic.v1;

import com.hp.tpd.federation.uiview.v1.model.FederationEditMigratonSourceDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.Migration.DestinationCpgCapacityViewV1;
import com.hp.tpd.federation.uiview.v1.model.Migration.MigrateSourceItemDetailsViewV1;
import com.hp.tpd.federation.uiview.v1.model.Migration.VolumeSetDetailsViewV1;
import com.hp.tpd.federation.uiview.v1.model.StorageArrayViewV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUHostDetailsViewWrapperV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUHostPersonaDetailsViewWrapperV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUVolumesViewWrapperV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUXPMSADetailsViewWrapperV1;
import com.hp.tpd.federation.web.v1.wrappers.OIUCredentialsGetV1;
import com.hp.tpd.federation.web.v1.wrappers.OIUCredentialsSetV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.security.wrappers.CertificateWrapperV1;

import java.net.URI;
import java.util.List;

/** The migration-source part of the federation view logic: migration dialogs, external sources. */
public abstract class FederationMigrationViewLogic {
  public List<StorageArrayViewV1> getDialogDataForAvailMigrationSources(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public List<StorageArrayViewV1> getDialogDataForAvailMigrationDests(URI baseUri,
      String sessionToken, String clusterUID, String sourceUID, String sourceArrayType)
      throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public FederationEditMigratonSourceDialogDataViewV1 getDialogDataForMigrationSourceEdit(
      URI baseUri, String sessionToken, String clusterUID, String arrayUID) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public List<StorageArrayViewV1> getDialogDataForRemoveMigrationSource(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public List<StorageArrayViewV1> getDialogDataForFederationOIUMigrationSystems(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public List<StorageArrayViewV1> getDialogDataForFederationMigrationSystems(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public MigrateSourceItemDetailsViewV1 getSourceItemDialogDataForMigration(URI baseUri,
      String sessionToken, String category, List<String> uids, Boolean isPrimary)
      throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public MigrateSourceItemDetailsViewV1 getOiuSourceItemDialogDataForMigration(URI baseUri,
      String sessionToken, String systemType, String systemWWN, String category,
      List<String> members) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public VolumeSetDetailsViewV1 getPeerMotionVvSetWrapper(URI baseUri, String sessionToken,
      String vvSetName, List<String> uuids) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public DestinationCpgCapacityViewV1 getDestinationDialogDataForMigration(URI baseUri,
      String sessionToken, String srcSystemWWN, List<String> dstSystemWWNs,
      List<String> volumeUIDs, List<String> volumeSetUIDs, String rcGroupComboUID,
      Boolean isPrimary, String rcUsrCpgUID, String rcCopyCpgUID, String raidType)
      throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public DestinationCpgCapacityViewV1 getOiuDestinationDialogDataForMigration(URI baseUri,
      String sessionToken, String srcSystemWWN, List<String> dstSystemWWNs, String raidType)
      throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public OIUCredentialsGetV1 addExternalSource(URI baseUri, String sessionToken,
      JsonActionParameters<OIUCredentialsSetV1> parameters) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public List<OIUCredentialsGetV1> getExternalSources(URI baseUri) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public OIUCredentialsGetV1 acceptCertificateExternalSource(URI baseUri, String sessionToken,
      String trustedCredUID) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public OIUCredentialsGetV1 rejectCertificateExternalSource(String trustedCredUID)
      throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public CertificateWrapperV1 getCertificateToValidate(String certFingerprint)
      throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public OIUCredentialsGetV1 disconnectExternalSource(String trustedCredUID)
      throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public List<OIUHostDetailsViewWrapperV1> getOiuAllHosts(URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public List<OIUHostDetailsViewWrapperV1> getOiuAllHostSets(URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public List<OIUVolumesViewWrapperV1> getOIUAllSourceVolumes(URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public List<OIUHostDetailsViewWrapperV1> getOiuAllVolumeSets(URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public List<OIUHostPersonaDetailsViewWrapperV1> getSupportedPersona(String sourceArrayType,
      String sourceUID) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public void refreshOIUCacheData(String clusterUID, URI baseUri, String sessionToken,
      String sourceArrayType, String sourceUID) throws BaseException {
    throw new UnsupportedOperationException("5b");
  }

  public OIUXPMSADetailsViewWrapperV1 isOIUXpMsaEnabled(URI baseUri, String sessionToken)
      throws BaseException {
    throw new UnsupportedOperationException("5b");
  }
}

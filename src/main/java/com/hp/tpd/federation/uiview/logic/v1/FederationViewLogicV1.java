package com.hp.tpd.federation.uiview.logic.v1;

import com.hp.tpd.federation.uiview.logic.interfaces.FederationViewLogic;
import com.hp.tpd.federation.uiview.v1.model.FederationCapabilityViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationClusterViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationCopyConfigDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationCreateDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationDeleteDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationEditDialogDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationOverviewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationPeerLinkViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationPolicyViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationPortReconfigureDlgDataViewV1;
import com.hp.tpd.federation.uiview.v1.model.FederationZoneViewV1;
import com.hp.tpd.federation.uiview.v1.model.StorageArrayViewV1;
import com.hp.tpd.federation.web.v1.model.FederationCreateV1;
import com.hp.tpd.federation.web.v1.model.SystemInfoV1;
import com.hp.tpd.foundation.map.DeviceMapIndex;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.web.model.base.DeviceGet;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;

import java.net.URI;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.UriInfo;

/** The federation view logic of API version 1. */
public class FederationViewLogicV1 extends FederationMigrationViewLogic
    implements FederationViewLogic {
  @Override
  public List<FederationClusterViewV1> getFederationClusterWrappers(URI baseUri, String sessionToken)
      throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public Map<String, List<String>> getFederationSystemWWNsMap(URI baseUri, String sessionToken)
      throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public List<String> getFederationsWithUnselectedSystems(URI baseUri, String sessionToken,
      Map<String, List<String>> federationSystemWWNsMap) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public FederationClusterViewV1 getFederationClusterWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public FederationOverviewV1 getFederationOverviewWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public FederationPeerLinkViewV1 getFederationPeerLinkWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public FederationZoneViewV1 getFederationZoneViewWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public FederationCapabilityViewV1 getFederationCapabilityWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public FederationPolicyViewV1 getFederationPolicyWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public List<DeviceGet> getFederationSystems(URI baseUri, String sessionToken, String clusterUID)
      throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public DeviceMapIndex getFederationClusterMapIndex(UriInfo uriInfo, String sessionToken,
      String clusterUID, Integer childLimit, CapacityUnit capacityUnit) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public List<StorageArrayViewV1> getDialogDataForAvailFederatedSystems(URI baseUri, String sessionToken,
      Boolean useSmartSAN, String fedClusterUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public List<FederationCreateDialogDataViewV1> getDialogDataForFederationCreate(URI baseUri,
      String sessionToken) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public FederationEditDialogDataViewV1 getDialogDataForFederationEdit(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public FederationDeleteDialogDataViewV1 getDialogDataForFederationDelete(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public FederationClusterViewV1 getDialogDataForFederationUpgrade(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public FederationEditDialogDataViewV1 getDialogDataForFederationSystemsImport(URI baseUri,
      String sessionToken, String federationUUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public FederationPortReconfigureDlgDataViewV1 getDialogDataForPortConfigWarning(URI baseUri,
      String sessionToken, JsonActionParameters<FederationCreateV1> parameters,
      String fedClusterUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public FederationCopyConfigDialogDataViewV1 getDialogDataForSyncFederation(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public FederationCopyConfigDialogDataViewV1 getDialogDataForCopyToFederation(URI baseUri,
      String sessionToken, String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public boolean isSyncFederationAuthorized(URI baseUri, String sessionToken, String clusterUID)
      throws BaseException {
    throw new UnsupportedOperationException("5");
  }

  @Override
  public List<SystemInfoV1> getSourceSystemsForCopyToFederation(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    throw new UnsupportedOperationException("5");
  }
}

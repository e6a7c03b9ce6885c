/*
 * Serves the read-only data behind the federation screens under /fmviewservice: cluster lists and
 * per-cluster detail, data for create, edit, delete, upgrade, sync and copy dialogs, migration
 * sources and destinations, external (OIU) migration sources and their certificates, and a cluster
 * map index. Almost every endpoint follows one path: reject a null or empty Authorization header
 * with 401, resolve a FederationViewLogic for the X-API-Version header, delegate to it with the
 * request's base URI, and return the result. List results are wrapped in a
 * FilterableViewCollection, narrowed by a ChrpFilter or GroupableChrpFilter built from the request
 * URI, and sent through buildResponse. Single objects go through okResponse. Cluster wrappers and
 * some lists also get hypermedia links naming this service and others. The only shared state is
 * two static lists that configure the all-clusters response. Some endpoints override
 * FederationRestV1 and add a check before calling the parent.
 */
package com.hp.tpd.federation.uiview.v1.service;

import com.hp.tpd.federation.logic.util.FederationFilterableViewCollection;
import com.hp.tpd.federation.uiview.logic.interfaces.FederationViewLogic;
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
import com.hp.tpd.federation.uiview.v1.model.Migration.MigrateSourceVolumesV1;
import com.hp.tpd.federation.uiview.v1.model.Migration.VolumeSetDetailsViewV1;
import com.hp.tpd.federation.uiview.v1.model.StorageArrayViewV1;
import com.hp.tpd.federation.uiview.v1.wrappers.Migration.MigrateSourceVolumesWrapperV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUHostDetailsViewWrapperV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUHostPersonaDetailsViewWrapperV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUVolumesViewWrapperV1;
import com.hp.tpd.federation.uiview.v1.wrappers.OIUXPMSADetailsViewWrapperV1;
import com.hp.tpd.federation.web.v1.model.FederationCreateV1;
import com.hp.tpd.federation.web.v1.model.SystemInfoV1;
import com.hp.tpd.federation.web.v1.service.FederationRestV1;
import com.hp.tpd.federation.web.v1.wrappers.OIUCredentialsGetV1;
import com.hp.tpd.federation.web.v1.wrappers.OIUCredentialsSetV1;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.map.DeviceMapIndex;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.foundation.web.v1.model.lists.ListV1;
import com.hp.tpd.foundation.web.v1.model.trusted.TrustedCredentialsSetV1;
import com.hp.tpd.foundation.web.v1.wrappers.lists.ListWrapperV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.CheckFederationConsistencyV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ErrorsUtil;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.chrp.collections.GroupableChrpFilter;
import com.hp.tpd.share.collections.FilterableViewCollection;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.preferences.UserPreferences;
import com.hp.tpd.share.representations.ObjectRepresentation;
import com.hp.tpd.share.search.IndexResourceForSearch;
import com.hp.tpd.share.security.CertificateValidationException;
import com.hp.tpd.share.security.wrappers.CertificateWrapperV1;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.hp.tpd.share.web.model.base.BaseHypermedia;
import com.hp.tpd.share.web.model.base.DeviceGet;
import com.hp.tpd.share.web.wrappers.list.WrappersListUtil;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.provisioning.TPDRaid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.MatrixParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriInfo;

/**
 * Root path of every endpoint below. The registered service name is the same string that
 * getLinkClassName returns, so link relations built with getLinkClassName() name this service.
 */
@Path("/fmviewservice")
@RegisterService("fmviewservice")
public class FederationViewRestV1 extends FederationRestV1
{
    /**
     * The body is empty; only the implicit superclass constructor runs. No logic module is fetched
     * here; each request resolves its own through getLogicModule.
     */
    public FederationViewRestV1() throws LogicModuleNotFoundException
    {
    }

    /**
     * Called at least once per request, and three times in getAllFederationClusters. The version
     * header value is passed to ServerResource unchanged, so the logic implementation a request
     * gets depends on that header.
     */
    private FederationViewLogic getLogicModule(String apiVersion) throws BaseException
    {
        return ServerResource.getLogicModule(apiVersion, FederationViewLogic.class);
    }

    /**
     * Returned as the link class so that getRedirectString builds self links against this
     * resource's methods rather than those of FederationRestV1.
     */
    @Override
    protected Class<?> getLinkClass()
    {
        return FederationViewRestV1.class;
    }

    /**
     * Service name used as the service argument of most HypermediaUtil calls here. Relations that
     * must point elsewhere pass "fmservice", "fmsecurityservice", "systemviewservice" and similar
     * names directly instead.
     */
    protected String getLinkClassName()
    {
        return "fmviewservice";
    }

    // No columns are shown in the data table by default
    private static List<String> filteredColumnHeaders = Collections.emptyList();
    /**
     * Preference keys handed to setNeededPreferences for the all-clusters list. The list is static
     * and shared by every request, so any change to its contents would show in all later
     * responses.
     */
    private static ArrayList<String> filteredPreferences = new ArrayList<String>(Arrays.asList("dataformat-datetimeDisplay",
                    "dataformat-wwnFormat",
                    "dataformat-capacitydisplay-volumes-decimals",
                    "dataformat-capacitydisplay-system-decimals",
                    "dataformat-capacitydisplay-cpgs-decimals"));

    /**
     * Builds the cluster list collection and then adds links. The system WWN map and the list of
     * federations with unselected systems go into the collection together with the wrappers. Only
     * getAllFederationClusters calls this.
     */
    protected FilterableViewCollection<FederationClusterViewV1> getFilterableViewCollection(List<FederationClusterViewV1> wrappers,
            UriInfo uriInfo, Map<String, List<String>> federationSystemWWNsMap,
            List<String> federationsWithUnselectedSystems) throws BaseException
    {
        // The ChrpFilter is built from the request URI, so query options narrow the members.
        // filter returns the collection that is used from here on.
        FilterableViewCollection<FederationClusterViewV1> collection = new FederationFilterableViewCollection(
                wrappers, FederationClusterViewV1.class, federationSystemWWNsMap,
                federationsWithUnselectedSystems).filter(new ChrpFilter(uriInfo));
        // Links are added after filtering, so only the members that will be returned get them.
        // Clusters removed by the filter are never touched.
        for (FederationClusterViewV1 wrapper : collection.getMembers())
        {
            addFederationClusterLinks(wrapper, uriInfo);
        }
        return collection;
    }

    /**
     * Attaches one fixed set of relations to a cluster wrapper. It is shared by the list and
     * single-cluster endpoints, so a cluster carries the same links in both responses. Relations
     * whose target path in this class contains {ClusterUID} get wrapper.getUID() as a trailing
     * argument. Relations without that segment do not, such as dialogdatacreatefederation
     * (/dialogdata/create) and dialogdataavailfederatedsystems.
     */
    protected void addFederationClusterLinks(FederationClusterViewV1 wrapper, UriInfo uriInfo)
            throws BaseException
    {
        // The self link is built from both the list and the single-cluster method names plus the
        // UID, not through HypermediaUtil like the rest. The wrapper's UID must therefore be set
        // before this runs.
        String altPath = getRedirectString(uriInfo, getLinkClass(), "getAllFederationClusters",
                "getSingleFederationCluster", wrapper.getUID());
        wrapper.addLink("self", altPath);
        // Unlike the list-level createfederation link, this per-cluster one is added with no
        // FED_CREATE authorization check and names this service rather than "fmservice". Each
        // WithMethod call also records its HTTP verb: POST, PUT or DELETE.
        HypermediaUtil.addLinkRelationWithMethod("createfederation",
                "federation", getLinkClassName(), "createfederation",
                "POST", "", uriInfo, wrapper);
        HypermediaUtil.addLinkRelationWithMethod("editfederation",
                "federation", getLinkClassName(), "editfederation",
                "PUT", "", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelationWithMethod("deletefederation",
                "federation", getLinkClassName(), "deletefederation",
                "DELETE", "", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelationWithMethod("upgradefederation",
                "federation", getLinkClassName(), "upgradefederation",
                "PUT", "", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelationWithMethod("addeditmigrationsource",
                "federation", getLinkClassName(), "addeditmigrationsource",
                "PUT", "", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelationWithMethod("deletemigrationsource",
                "federation", getLinkClassName(), "deletemigrationsource",
                "DELETE", "", uriInfo, wrapper, wrapper.getUID());
        // Both relations name "fmsecurityservice" in the "security" group and carry no UID. A
        // second, UID-bearing checkfederationconsistency relation on this service is added further
        // down; it matches the POST override in this class.
        HypermediaUtil.addLinkRelationWithMethod("syncfederation",
                "security", "fmsecurityservice", "syncfederation",
                "POST", "", uriInfo, wrapper);
        HypermediaUtil.addLinkRelationWithMethod("checkfederationconsistency",
                "security", "fmsecurityservice",
                "checkfederationconsistency", "POST", "", uriInfo, wrapper);
        // Uses the shorter overload with no separate leading relation name, so the relation is
        // recorded as POST with the cluster UID.
        HypermediaUtil.addLinkRelationWithMethod("federation", getLinkClassName(),
                "recommendedzones", "POST", "", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "dialogdatacreatefederation", uriInfo, wrapper);
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "dialogdataeditfederation", uriInfo, wrapper, wrapper.getUID());
        // Recorded as POST to match dialogDataForPortReconfiguration, which is declared @POST. The
        // plain addLinkRelation calls that follow are for GET endpoints.
        HypermediaUtil.addLinkRelationWithMethod("federation", getLinkClassName(),
                "dialogdataportreconfigwarning", "POST", "", uriInfo, wrapper,
                wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "dialogdatadeletefederation", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "dialogdataupgradefederation", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "checkfederationconsistency", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "dialogdatasyncfederation", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "dialogdatacopytofederation", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "copytofederationsourcesystems", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "dialogdataavailmigrationsources", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "dialogdataeditmigrationsource", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "dialogdatadeletemigrationsource", uriInfo, wrapper, wrapper.getUID());
        // These four relations match the overview, peerlinks, capabilities and policies
        // sub-resources of a cluster declared below. Their relation names, not their paths, are
        // what the code matches on.
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(), "cluster-overview", uriInfo,
                wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(), "cluster-peerlinks", uriInfo,
                wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(), "cluster-capabilities",
                uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(), "cluster-policies", uriInfo,
                wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "recommendedzonesforfederation", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "dialogdataavailfederatedsystems", uriInfo, wrapper);

        // dialogdataonlineimport targets getOIUMigrationSourcesInFederation (/oiumigrationsources)
        // and federation-systems targets getFederationSystems. The relation names differ from the
        // path segments.
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "dialogdataonlineimport", uriInfo, wrapper, wrapper.getUID());
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(), "federation-systems", uriInfo,
                wrapper, wrapper.getUID());

    }

    /**
     * Overrides the parent listing. It gathers three results from the logic module, builds and
     * filters the collection, configures columns and preferences, and then decorates the list
     * entity with list-level links.
     */
    @Override
    @GET
    @Path("/clusters")
    @Produces("application/json;charset=UTF-8")
    @IndexResourceForSearch(returnType = FederationClusterViewV1.class, category = "federations", searchGroup = "SSMC")
    @RegisterLinkRelation("allfederations")
    public Response getAllFederationClusters(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken, // User Token
            @Context UriInfo uriInfo) throws BaseException
    {
        // Only a null or empty header is rejected, with 401 and a fixed message. Whether a
        // non-empty token is valid is not decided here. The same guard opens most endpoints below.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }
        // Cluster wrappers are fetched first. Their UIDs later feed the self links and the
        // per-cluster relations in addFederationClusterLinks.
        List<FederationClusterViewV1> wrappers = getLogicModule(apiVersion)
                .getFederationClusterWrappers(uriInfo.getBaseUri(), sessionToken);

        // Must run before the next call, which takes this map as an input. The same map is also
        // handed to the filterable collection.
        Map<String, List<String>> federationSystemWWNsMap = getLogicModule(apiVersion)
                .getFederationSystemWWNsMap(uriInfo.getBaseUri(), sessionToken);
        // Derived from the WWN map just fetched, so the two results come from the same snapshot of
        // federation data as far as this method controls it.
        List<String> federationsWithUnselectedSystems = getLogicModule(apiVersion)
                .getFederationsWithUnselectedSystems(uriInfo.getBaseUri(), sessionToken,
                        federationSystemWWNsMap);

        // Filtering and per-member links both happen inside this call, so members are already
        // decorated when the headers and preferences are set.
        final FilterableViewCollection<FederationClusterViewV1> collection = getFilterableViewCollection(
                wrappers, uriInfo, federationSystemWWNsMap, federationsWithUnselectedSystems);

        // An empty header list and the shared preference list are set after filtering. They affect
        // how the response is built, not which members it keeps.
        collection.setColumnHeaderKeys(filteredColumnHeaders);
        collection.setNeededPreferences(filteredPreferences);

        // The cast assumes buildResponse puts a BaseHypermedia entity into the Response; any other
        // entity type would throw ClassCastException. Links are added to the entity after the
        // Response exists, which works because getEntity returns the object that is serialized
        // once the method returns.
        Response resp = buildResponse(collection, uriInfo);

        BaseHypermedia fedClusters = (BaseHypermedia) resp.getEntity();

        // Version metadata links point at "metaservice" and are added regardless of the user's
        // permissions.
        HypermediaUtil.addLinkRelation("federation",
                "metaservice", "buildversion", uriInfo, fedClusters);
        HypermediaUtil.addLinkRelation("federation",
                "metaservice", "availableversions", uriInfo, fedClusters);
        // The create action link appears on the list only when SessionCommunicator authorizes
        // FED_CREATE for this token and base URI. It targets "fmservice", unlike the unconditional
        // per-cluster createfederation link on this service.
        if (SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(), sessionToken,
                TPDOperation.FED_CREATE))
        {
            HypermediaUtil.addLinkRelationWithMethod("clusters",
                    "federation", "fmservice",
                    "createfederation", "POST", "", uriInfo, fedClusters);
        }
        // Dialog-data and POST helper links on the list carry no cluster UID. They are the same
        // relations the per-cluster set adds without a UID.
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "dialogdatacreatefederation", uriInfo, fedClusters);
        HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                "dialogdataavailfederatedsystems", uriInfo, fedClusters);
        HypermediaUtil.addLinkRelationWithMethod("federation", getLinkClassName(),
                "recommendedzones", "POST", "", uriInfo, fedClusters);
        HypermediaUtil.addLinkRelationWithMethod("federation", getLinkClassName(),
                "dialogdataportreconfigwarning", "POST", "", uriInfo, fedClusters);
        return resp;
    }

    /**
     * Returns the same WWN map that getAllFederationClusters passes into its collection, as a bare
     * okResponse with no filtering, wrapping or links.
     */
    @GET
    @Path("/filterdata")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("filterdata")
    public Response getFederationFilterData(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken, // User Token
            @Context UriInfo uriInfo) throws BaseException
    {
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        Map<String, List<String>> federationSystemWWNsMap = getLogicModule(apiVersion)
                .getFederationSystemWWNsMap(uriInfo.getBaseUri(), sessionToken);

        return okResponse(federationSystemWWNsMap);
    }

    /**
     * Fetches one cluster by its path UID. It adds the same links as list members, but applies no
     * ChrpFilter and uses okResponse instead of buildResponse.
     */
    @Override
    @GET
    @Path("/clusters/{ClusterUID}")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("cluster")
    public Response getSingleFederationCluster(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }
        FederationClusterViewV1 fedCluster = getLogicModule(apiVersion).getFederationClusterWrapper(
                uriInfo.getBaseUri(), sessionToken, clusterUID);
        addFederationClusterLinks(fedCluster, uriInfo);

        return okResponse(fedCluster);
    }

    /**
     * Returns the logic module's overview object for the path cluster unchanged. No links are
     * added and uriInfo is used only for its base URI.
     */
    @GET
    @Path("/clusters/{ClusterUID}/overview")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("cluster-overview")
    public Response getFederationOverview(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }
        final FederationOverviewV1 fedOverview = getLogicModule(apiVersion)
                .getFederationOverviewWrapper(uriInfo.getBaseUri(), sessionToken, clusterUID);
        return okResponse(fedOverview);
    }

    /**
     * Delegates with the path cluster UID and returns the peer link view as is, with no filtering
     * or links.
     */
    @GET
    @Path("/clusters/{ClusterUID}/peerlinks")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("cluster-peerlinks")
    public Response getFederationPeerLinks(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }
        final FederationPeerLinkViewV1 fedPeerLink = getLogicModule(apiVersion)
                .getFederationPeerLinkWrapper(uriInfo.getBaseUri(), sessionToken, clusterUID);
        return okResponse(fedPeerLink);
    }

    /**
     * Path segment recommendedZonesForFederation is mixed case, while the registered relation is
     * all lower case. Callers following the relation get the path from the registration.
     */
    @GET
    @Path("/clusters/{ClusterUID}/recommendedZonesForFederation")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("recommendedzonesforfederation")
    public Response getFederationRecommendedZones(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }
        final FederationZoneViewV1 fedZone = getLogicModule(apiVersion).getFederationZoneViewWrapper(
                uriInfo.getBaseUri(), sessionToken, clusterUID);
        return okResponse(fedZone);
    }

    /**
     * Same delegate-and-return shape as the other cluster sub-resources, here for the capability
     * view.
     */
    @GET
    @Path("/clusters/{ClusterUID}/capabilities")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("cluster-capabilities")
    public Response getFederationCapabilities(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }
        final FederationCapabilityViewV1 fedCapability = getLogicModule(apiVersion)
                .getFederationCapabilityWrapper(uriInfo.getBaseUri(), sessionToken, clusterUID);
        return okResponse(fedCapability);
    }

    /**
     * Policy view for the path cluster, returned through okResponse without links.
     */
    @GET
    @Path("/clusters/{ClusterUID}/policies")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("cluster-policies")
    public Response getFederationPolicies(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }
        final FederationPolicyViewV1 fedPolicy = getLogicModule(apiVersion)
                .getFederationPolicyWrapper(uriInfo.getBaseUri(), sessionToken, clusterUID);
        return okResponse(fedPolicy);
    }

    // Lists either all systems, or the available unfederated systems of a given cluster
    @Path("/dialogdata/availfederatedsystems")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdataavailfederatedsystems")
    public Response getDialogDataForAvailFederatedSystems(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @QueryParam("useSmartSAN") @DefaultValue("false") Boolean useSmartSAN,
            @QueryParam("fedClusterUID") @DefaultValue("") String fedClusterUID,
            @Context UriInfo uriInfo) throws BaseException
    {
        // When the query parameters are absent, useSmartSAN arrives as false and fedClusterUID as
        // an empty string, never null. Both are passed to the logic module as received.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final List<StorageArrayViewV1> wrappers = getLogicModule(apiVersion)
                .getDialogDataForAvailFederatedSystems(uriInfo.getBaseUri(), sessionToken,
                        useSmartSAN, fedClusterUID);

        // Storage array lists here use GroupableChrpFilter, while cluster, create-dialog,
        // system-info and credential lists use ChrpFilter.
        final FilterableViewCollection<StorageArrayViewV1> collection = new FilterableViewCollection<StorageArrayViewV1>(
                wrappers, StorageArrayViewV1.class).filter(new GroupableChrpFilter(uriInfo));
        return buildResponse(collection, uriInfo);
    }

    @Path("/dialogdata/create")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdatacreatefederation")
    public Response getDialogDataForFederationCreate(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo)
            throws BaseException
    {
        // No cluster is involved; the logic module returns a list of create-dialog entries for the
        // user, which is then filtered like the cluster list.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final List<FederationCreateDialogDataViewV1> importFederations = getLogicModule(apiVersion)
                .getDialogDataForFederationCreate(uriInfo.getBaseUri(), sessionToken);

        // Filtered with a plain ChrpFilter and returned through buildResponse, with no links added
        // to members.
        final FilterableViewCollection<FederationCreateDialogDataViewV1> collection = new FilterableViewCollection<FederationCreateDialogDataViewV1>(
                importFederations, FederationCreateDialogDataViewV1.class)
                        .filter(new ChrpFilter(uriInfo));
        return buildResponse(collection, uriInfo);
    }

    @Path("/clusters/{ClusterUID}/dialogdata/edit")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdataeditfederation")
    public Response getDialogDataForFederationEdit(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        // Single dialog object for editing the path cluster, returned as is.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final FederationEditDialogDataViewV1 fedDialog = getLogicModule(apiVersion)
                .getDialogDataForFederationEdit(uriInfo.getBaseUri(), sessionToken, clusterUID);
        return okResponse(fedDialog);
    }

    @Path("/clusters/{ClusterUID}/dialogdata/delete")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdatadeletefederation")
    public Response getDialogDataForFederationDelete(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        // Delete-dialog data is fetched for the path cluster and returned without links or
        // filtering.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final FederationDeleteDialogDataViewV1 fedDialog = getLogicModule(apiVersion)
                .getDialogDataForFederationDelete(uriInfo.getBaseUri(), sessionToken, clusterUID);
        return okResponse(fedDialog);
    }

    @Path("/clusters/{ClusterUID}/dialogdata/upgrade")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdataupgradefederation")
    public Response getDialogDataForFederationUpgrade(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        // The result is a FederationClusterViewV1, the same type as cluster members. Unlike
        // getSingleFederationCluster, addFederationClusterLinks is not called on it, so it carries
        // no cluster links.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final FederationClusterViewV1 dialogData = getLogicModule(apiVersion)
                .getDialogDataForFederationUpgrade(uriInfo.getBaseUri(), sessionToken, clusterUID);
        return okResponse(dialogData);
    }

    @Path("/dialogdata/importfederationsystems")
    @GET
    @Produces("application/json")
    @RegisterLinkRelation("dialogdataimportfederationsystems")
    public Response getDialogDataForImportFederationSystems(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @MatrixParam("feduuid") String federationUUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        // Produces plain "application/json" without the charset the other endpoints declare.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // A missing ;feduuid matrix parameter is thrown as a BaseException with HTTP 400 and
        // extended code Federation.0060 naming the parameter, rather than returned like the 401
        // case. An empty feduuid value is not caught here and reaches the logic module.
        if (federationUUID == null)
        {
            throw new BaseException("Matrix parameter feduuid not specified")
                    .setExtendedErrorMessage("Federation.0060", "feduuid")
                    .setHttpStatusCode(Status.BAD_REQUEST.getStatusCode());
        }

        FederationEditDialogDataViewV1 dialogdata = getLogicModule(apiVersion)
                .getDialogDataForFederationSystemsImport(uriInfo.getBaseUri(), sessionToken,
                        federationUUID);

        return okResponse(dialogdata);

    }

    /**
     * Shorthand for the two-argument form with passedValidatedCert set to false.
     */
    private Response handleCertValidationException(CertificateValidationException be) throws BaseException
    {
        return handleCertValidationException(false, be);
    }

    /**
     * A 400 exception becomes a response whose body is the certificate carried by the exception,
     * under the exception's own status. Any other status becomes a thrown BaseException with 409,
     * the exception message appended to the text, and extended code Foundation.0036.
     * passedValidatedCert does not affect either branch.
     */
    private Response handleCertValidationException(boolean passedValidatedCert,
                                                   CertificateValidationException be) throws BaseException
    {
        if (be.getHttpStatusCode() == Status.BAD_REQUEST.getStatusCode())
        {
            CertificateWrapperV1 cert = be.getCertificate();
            return statusResponse(be.getHttpStatusCode(), cert);
        }
        else
        {
            throw new BaseException("Certificate has not yet been verified. " + be.getMessage(),
                    Status.CONFLICT.getStatusCode()).setExtendedErrorMessage("Foundation.0036", be.getMessage());
        }
    }

    @Path("/clusters/{ClusterUID}/dialogdata/availmigrationsources")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdataavailmigrationsources")
    public Response getMigrationSources(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        // Lists candidate migration source arrays for the path cluster; the result is filtered
        // with GroupableChrpFilter before the response is built.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final List<StorageArrayViewV1> migrationSources = getLogicModule(apiVersion)
                .getDialogDataForAvailMigrationSources(uriInfo.getBaseUri(), sessionToken,
                        clusterUID);

        final FilterableViewCollection<StorageArrayViewV1> collection = new FilterableViewCollection<StorageArrayViewV1>(
                migrationSources, StorageArrayViewV1.class).filter(new GroupableChrpFilter(uriInfo));
        return buildResponse(collection, uriInfo);
    }

    @Path("/clusters/{ClusterUID}/systems/{SourceUID}/dialogdata/availmigrationdests")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdataavailmigrationdests")
    public Response getMigrationSourceDestinations(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID,
            @PathParam("SourceUID") String sourceUID,
            @MatrixParam("sourceArrayType") String sourceArrayType, @Context UriInfo uriInfo)
            throws BaseException
    {
        // sourceArrayType comes from an optional matrix parameter and is null when it is omitted.
        // It is passed to the logic module as is.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final List<StorageArrayViewV1> wrappers = getLogicModule(apiVersion)
                .getDialogDataForAvailMigrationDests(uriInfo.getBaseUri(), sessionToken, clusterUID,
                        sourceUID, sourceArrayType);
        // Links are added before filtering, so every returned wrapper gets one, including wrappers
        // the filter later drops. Each link reuses this endpoint's own relation, with the wrapper
        // UID in the SourceUID position and the path cluster UID kept.
        for (StorageArrayViewV1 wrapper : wrappers)
        {
            HypermediaUtil.addLinkRelation("federation", getLinkClassName(),
                    "dialogdataavailmigrationdests", uriInfo, wrapper, clusterUID,
                    wrapper.getUID());
        }
        final FilterableViewCollection<StorageArrayViewV1> collection = new FilterableViewCollection<StorageArrayViewV1>(
                wrappers, StorageArrayViewV1.class).filter(new GroupableChrpFilter(uriInfo));
        return buildResponse(collection, uriInfo);
    }

    @Path("/clusters/{ClusterUID}/dialogdata/edit/migrationsource")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdataeditmigrationsource")
    public Response getDialogDataForMigrationSourceEdit(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID,
            @MatrixParam("id") String arrayUID,
            @Context UriInfo uriInfo) throws BaseException
    {

        // arrayUID comes from the ;id matrix parameter and is null when it is absent. It is handed
        // to the logic module together with the cluster UID.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final FederationEditMigratonSourceDialogDataViewV1 dialogData = getLogicModule(apiVersion)
                .getDialogDataForMigrationSourceEdit(uriInfo.getBaseUri(), sessionToken, clusterUID,
                        arrayUID);

        return okResponse(dialogData);
    }

    @Path("/clusters/{ClusterUID}/dialogdata/delete/migrationsource")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdatadeletemigrationsource")
    public Response getDialogDataForMigrationSourceDelete(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID,
            @MatrixParam("id") String arrayUID,
            @Context UriInfo uriInfo)
            throws BaseException
    {
        // The logic module receives only the cluster UID. The resulting array list is filtered
        // with GroupableChrpFilter.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final List<StorageArrayViewV1> wrappers = getLogicModule(apiVersion)
                .getDialogDataForRemoveMigrationSource(uriInfo.getBaseUri(), sessionToken, clusterUID);
        final FilterableViewCollection<StorageArrayViewV1> collection = new FilterableViewCollection<StorageArrayViewV1>(
                wrappers, StorageArrayViewV1.class).filter(new GroupableChrpFilter(uriInfo));
        return buildResponse(collection, uriInfo);
    }

    @GET
    @Path("/clusters/{ClusterUID}/dialogdata/oiumigrationsources")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdataonlineimport")
    public Response getOIUMigrationSourcesInFederation(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        // Registered under dialogdataonlineimport, which addFederationClusterLinks attaches to
        // each cluster. It returns the cluster's OIU migration systems as a filtered array
        // collection.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final List<StorageArrayViewV1> wrappers = getLogicModule(apiVersion)
                .getDialogDataForFederationOIUMigrationSystems(uriInfo.getBaseUri(), sessionToken, clusterUID);

        final FilterableViewCollection<StorageArrayViewV1> collection = new FilterableViewCollection<StorageArrayViewV1>(
                wrappers, StorageArrayViewV1.class).filter(new GroupableChrpFilter(uriInfo));
        return buildResponse(collection, uriInfo);
    }

    @GET
    @Path("/clusters/{ClusterUID}/migrationsources")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("migrationsourcesinfederation")
    public Response getMigrationSourcesInFederation(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        // Same shape as the OIU variant above, but asks the logic module for the federation's
        // migration systems.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final List<StorageArrayViewV1> wrappers = getLogicModule(apiVersion)
                .getDialogDataForFederationMigrationSystems(uriInfo.getBaseUri(), sessionToken, clusterUID);

        final FilterableViewCollection<StorageArrayViewV1> collection = new FilterableViewCollection<StorageArrayViewV1>(
                wrappers, StorageArrayViewV1.class).filter(new GroupableChrpFilter(uriInfo));
        return buildResponse(collection, uriInfo);
    }

    @GET
    @Path("/clusters/{ClusterUID}/copytofederationsourcesystems")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("copytofederationsourcesystems")
    public Response getSourceSystemsForCopyConfiguration(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        // Returns SystemInfoV1 records rather than storage array views, so a plain ChrpFilter is
        // used.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final List<SystemInfoV1> systemInfoList = getLogicModule(apiVersion)
                .getSourceSystemsForCopyToFederation(uriInfo.getBaseUri(), sessionToken, clusterUID);
        final FilterableViewCollection<SystemInfoV1> collection = new FilterableViewCollection<SystemInfoV1>(
                systemInfoList, SystemInfoV1.class).filter(new ChrpFilter(uriInfo));

        return buildResponse(collection, uriInfo);
    }

    // Peer Motion API
    @Path("/dialogdata/{Category}/migrationsourceitem")
    @POST
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("migrationsourceitem")
    public Response getSourceItemDialogDataForMigration(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("Category") String category,
            JsonActionParameters<ListV1> parameter,
            @QueryParam("isPrimary") @DefaultValue("true") Boolean isPrimary,
            @Context UriInfo uriInfo)
            throws BaseException
    {
        // This POST only reads data; the body carries the item UIDs to describe. isPrimary
        // defaults to true when the query parameter is absent.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // Starts as an empty list so that a body converting to null still gives the logic module a
        // non-null list. When the body converts, its member list replaces the empty list.
        List<String> uids = new ArrayList<>();
        ListV1 listV1 = parameter.convert(ListWrapperV1.class);
        if (listV1 != null)
        {
            uids = listV1.getMembers();
        }

        MigrateSourceItemDetailsViewV1 migrationSourceItem = getLogicModule(apiVersion)
                .getSourceItemDialogDataForMigration(
                        uriInfo.getBaseUri(), sessionToken, category, uids, isPrimary);

        return okResponse(migrationSourceItem);
    }

    @Path("/dialogdata/{SystemType}/{SystemWWN}/{Category}/oiumigrationsourceitem")
    @POST
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("migrationsourceitem")
    public Response getOiuSourceItemDialogDataForMigration(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("SystemType") String systemType,
            @PathParam("SystemWWN") String systemWWN,
            @PathParam("Category") String category,
            JsonActionParameters<ListV1> parameter,
            @Context UriInfo uriInfo)
            throws BaseException
    {
        // Registers the same relation name, migrationsourceitem, as the Peer Motion endpoint
        // above, but its path adds the source system type and WWN.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // Defaults to an empty list that is replaced only when the body converts to a ListV1, the
        // same pattern as the method above.
        List<String> members = new ArrayList<>();

        ListV1 listV1 = parameter.convert(ListWrapperV1.class);
        if (listV1 != null)
        {
            members = listV1.getMembers();
        }

        MigrateSourceItemDetailsViewV1 migrationSourceItem = getLogicModule(apiVersion)
                .getOiuSourceItemDialogDataForMigration(
                        uriInfo.getBaseUri(), sessionToken, systemType, systemWWN, category, members);

        return okResponse(migrationSourceItem);
    }

    @Path("/dialogdata/migrationvvset/{vvsetname}")
    @POST
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("migrationvvsetwrapper")
    public Response getPeerMotionVvSetWrapper(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("vvsetname") String vvSetName,
            JsonActionParameters<ListV1> parameter,
            @Context UriInfo uriInfo)
            throws BaseException
    {
        // Volume set details are looked up by the path name plus the UUID list taken from the
        // body.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // An absent or unconvertible body leaves the UUID list empty instead of null before it is
        // passed on.
        List<String> uuids = new ArrayList<>();
        ListV1 listV1 = parameter.convert(ListWrapperV1.class);

        if (listV1 != null)
        {
            uuids = listV1.getMembers();
        }

        VolumeSetDetailsViewV1 vvSet = getLogicModule(apiVersion).getPeerMotionVvSetWrapper(uriInfo.getBaseUri(), sessionToken, vvSetName, uuids);

        return okResponse(vvSet);
    }

    //Rest API to get the destination cpgs and their capacity
    @Path("/dialogdata/system/{sourceSystemWWN}/migrationdestinationdetails")
    @POST
    @Produces("application/json;charset=UTF-8")
    public Response getDestinationDialogDataForMigration(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("sourceSystemWWN") String srcSystemWWN,
            @MatrixParam("destinationSystemWWNs") String dstSystemWWNs,
            JsonActionParameters<MigrateSourceVolumesV1> parameters, @Context UriInfo uriInfo)
            throws BaseException
    {
        // Reads the destination WWNs from a matrix parameter and the source volume selection from
        // the body, then asks the logic module for destination CPG capacity data.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // Turns the comma-separated destinationSystemWWNs matrix value into a list. For a value
        // holding two WWNs separated by a comma, the logic module receives a two-element list.
        List<String> wwns = WrappersListUtil.asListWithQuotesStripped(dstSystemWWNs, ",");

        // All body-derived values start as null, so a body that converts to null sends null volume
        // UIDs, CPG UIDs, combo UID and primary flag. isPrimary is a Boolean and stays null rather
        // than false.
        List<String> volumeUIDs = null;
        String rcUsrCpgUID = null;
        String rcCopyCpgUID = null;
        String rcGroupComboUID = null;
        Boolean isPrimary = null;

        MigrateSourceVolumesV1 srcVolumes =  parameters.convert(MigrateSourceVolumesWrapperV1.class);

        if (srcVolumes != null)
        {
            volumeUIDs = srcVolumes.getVolumeUIDs();
            rcUsrCpgUID = srcVolumes.getRcUsrCpgUID();
            rcCopyCpgUID = srcVolumes.getRcCopyCpgUID();
            rcGroupComboUID = srcVolumes.getRcGroupComboUID();
            isPrimary = srcVolumes.isRcGroupPrimary();
        }

        // Two argument positions, the sixth and the last, are always passed as literal null from
        // this endpoint. The remaining body-derived values are passed in their own order, which
        // differs from the order they were read.
        DestinationCpgCapacityViewV1 migrationDestinationDetails = getLogicModule(apiVersion)
                .getDestinationDialogDataForMigration(uriInfo.getBaseUri(), sessionToken, srcSystemWWN,
                        wwns, volumeUIDs, null, rcGroupComboUID, isPrimary, rcUsrCpgUID, rcCopyCpgUID, null);

        return okResponse(migrationDestinationDetails);
    }

    // The RAID type is fixed to RAID 5
    @Path("/dialogdata/system/{sourceSystemWWN}/oiumigrationdestinationdetails")
    @POST
    @Produces("application/json;charset=UTF-8")
    public Response getOiuDestinationDialogDataForMigration(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("sourceSystemWWN") String srcSystemWWN,
            @MatrixParam("destinationSystemWWNs") String dstSystemWWNs, @Context UriInfo uriInfo)
            throws BaseException
    {
        // Unlike the sibling above, this POST reads no body. The logic module receives only the
        // source WWN, the parsed destination WWN list and the RAID type.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        // Parsed the same way as in getDestinationDialogDataForMigration, so both endpoints accept
        // the same matrix format.
        List<String> wwns = WrappersListUtil.asListWithQuotesStripped(dstSystemWWNs, ",");

        String raidType = TPDRaid.FIVE.toString();

        DestinationCpgCapacityViewV1 migrationDestinationDetails = getLogicModule(apiVersion)
                .getOiuDestinationDialogDataForMigration(uriInfo.getBaseUri(), sessionToken, srcSystemWWN,
                        wwns, raidType);

        return okResponse(migrationDestinationDetails);
    }

    @GET
    @Path("/clusters/{ClusterUID}/systems")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("federation-systems")
    public Response getFederationSystems(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {
        // Lists the cluster's member systems as DeviceGet objects, each decorated with three links
        // before the response is built.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }
        List<DeviceGet> federationClusterSystems = getLogicModule(apiVersion)
                .getFederationSystems(uriInfo.getBaseUri(), sessionToken, clusterUID);

        // Each system gets a self link into "systemviewservice" keyed by its WWN and UID, a
        // hostsets link into "hostsetviewservice", and a hosts link into "hostviewservice". Both
        // of the latter are keyed by the system UID.
        for (DeviceGet wrapper : federationClusterSystems)
        {
            HypermediaUtil.addLinkRelation("self", "system", "systemviewservice", "system", "",
                    uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
            HypermediaUtil.addLinkRelation("hostsets", "provisioning", "hostsetviewservice", "sets",
                    "", uriInfo, wrapper, wrapper.getUID());
            HypermediaUtil.addLinkRelation("provisioning", "hostviewservice", "hosts", uriInfo,
                    wrapper, wrapper.getUID());
        }

        // This buildResponse overload takes the plain list and its element class. No ChrpFilter is
        // applied, so every system the logic module returns is sent.
        return buildResponse(federationClusterSystems, DeviceGet.class, uriInfo);
    }

    @GET
    @Path("/clusters/{ClusterUID}/dialogdata/syncfederation")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdatasyncfederation")
    public Response getDialogDataForSyncFederation(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {

        // Authorization is decided from the fetched dialog data rather than from the header, so
        // the logic module runs before any permission outcome is known.
        final FederationCopyConfigDialogDataViewV1 dlgData = getLogicModule(apiVersion)
                .getDialogDataForSyncFederation(uriInfo.getBaseUri(), sessionToken, clusterUID);
        // An auths value of 0 ends the request with the forbidden error from ErrorsUtil, and the
        // dialog data is never returned. Any non-zero value lets the full object through.
        if (dlgData.getAuths() == 0)
        {
            throw ErrorsUtil.reportOperationForbidden();
        }
        return okResponse(dlgData);
    }

    @GET
    @Path("/clusters/{ClusterUID}/dialogdata/copytofederation")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdatacopytofederation")
    public Response getDialogDataForCopyToFederation(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID, @Context UriInfo uriInfo)
            throws BaseException
    {

        // The same auths rule as the sync dialog applies, using the copy-to-federation variant of
        // the dialog data.
        final FederationCopyConfigDialogDataViewV1 dlgData = getLogicModule(apiVersion)
                .getDialogDataForCopyToFederation(uriInfo.getBaseUri(), sessionToken, clusterUID);

        if (dlgData.getAuths() == 0)
        {
            throw ErrorsUtil.reportOperationForbidden();
        }
        return okResponse(dlgData);
    }

    @Override
    @POST
    @Path("/clusters/{ClusterUID}/checkfederationconsistency")
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("checkfederationconsistency")
    public Response checkFederationConsistency(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") String clusterUID,
            JsonActionParameters<CheckFederationConsistencyV1> parameters, @Context UriInfo uriInfo)
            throws BaseException
    {
        // The parent's consistency check runs only after isSyncFederationAuthorized returns true
        // for this token and cluster. Otherwise the forbidden error is thrown and the parent is
        // never called.
        if (!getLogicModule(apiVersion).isSyncFederationAuthorized(uriInfo.getBaseUri(), sessionToken, clusterUID))
        {
            throw ErrorsUtil.reportOperationForbidden();
        }
        return super.checkFederationConsistency(apiVersion, sessionToken, clusterUID, parameters, uriInfo);
    }

    @Path("/dialogdata/portreconfigwarning")
    @POST
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("dialogdataportreconfigwarning")
    public Response dialogDataForPortReconfiguration(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken, // User Token
            @QueryParam("fedClusterUID") String fedClusterUID,
            JsonActionParameters<FederationCreateV1> parameters,
            @Context UriInfo uriInfo)
            throws BaseException
    {
        // fedClusterUID has no default, so it is null when the query parameter is omitted. The
        // body is passed to the logic module unconverted.
        if (sessionToken == null || sessionToken.isEmpty())
        {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final FederationPortReconfigureDlgDataViewV1 dialogdata = getLogicModule(apiVersion)
                .getDialogDataForPortConfigWarning(uriInfo.getBaseUri(), sessionToken, parameters, fedClusterUID);
        return okResponse(dialogdata);
    }

    @Path("/dialogdata/addexternalmigrationsource")
    @POST
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("addexternalmigrationsource")
    public Response addExternalMigrationSource(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            JsonActionParameters<OIUCredentialsSetV1> parameters,
            @Context UriInfo uriInfo)
            throws BaseException {
        // The credential body goes to the logic module as received, and the updated credential it
        // returns is sent back.
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final OIUCredentialsGetV1 updatedCred = getLogicModule(apiVersion)
                .addExternalSource(uriInfo.getBaseUri(), sessionToken, parameters);

        return okResponse(updatedCred);
    }

    @Path("/dialogdata/getexternalmigrationsources")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("getexternalmigrationsources")
    public Response getExternalMigrationSource(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @Context UriInfo uriInfo)
            throws BaseException {
        // The token is checked for presence, but getExternalSources receives only the base URI.
        // The list is then filtered with a plain ChrpFilter.
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }
        final List<OIUCredentialsGetV1> externalSources =
                getLogicModule(apiVersion).getExternalSources(uriInfo.getBaseUri());
        final FilterableViewCollection<OIUCredentialsGetV1> collection =
                new FilterableViewCollection<>(externalSources, OIUCredentialsGetV1.class).filter(new ChrpFilter(uriInfo));

        return buildResponse(collection, uriInfo);
    }

    @Path("/dialogdata/acceptcertificateexternalmigrationsource/{TrustedCredUID}")
    @POST
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("acceptcertificateexternalmigrationsource")
    public Response acceptCertificateForExternalSource(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("TrustedCredUID") String trustedCredUID,
            JsonActionParameters<TrustedCredentialsSetV1> parameters,
            @Context UriInfo uriInfo,
            @QueryParam("waitForDisconnect") @DefaultValue("false") Boolean waitForDisconnect)
            throws BaseException {
        // The logic module receives the base URI, the token and the trusted credential UID from
        // the path, and its result is returned directly.
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final OIUCredentialsGetV1 updatedCred = getLogicModule(apiVersion)
                .acceptCertificateExternalSource(uriInfo.getBaseUri(), sessionToken, trustedCredUID);

        return okResponse(updatedCred);
    }

    @Path("/dialogdata/rejectcertificateexternalmigrationsource/{TrustedCredUID}")
    @POST
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("rejectcertificateexternalmigrationsource")
    public Response rejectCertificateForExternalSource(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("TrustedCredUID") String trustedCredUID,
            JsonActionParameters<TrustedCredentialsSetV1> parameters,
            @QueryParam("waitForDisconnect") @DefaultValue("false") Boolean waitForDisconnect)
            throws BaseException {
        // rejectCertificateExternalSource is given only the trusted credential UID, with no base
        // URI or token. The credential it returns is sent as the response body.
        if (sessionToken == null || sessionToken.isEmpty()) {
            return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
        }

        final OIUCredentialsGetV1 deletedCred = getLogicModule(apiVersion)
                .rejectCertificateExternalSource(trustedCredUID);

        return okResponse(deletedCred);
    }

    @Path("/dialogdata/certs/unvalidated/{certFingerprint}")
    @GET
    @Produces("application/json;charset=UTF-8")
    public Response getCertToValidate(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("certFingerprint") String certFingerprint,
            @Context UriInfo uriInfo)
            throws BaseException {
        // The result is always a list of at most one certificate. A null fingerprint gives 400,
        // and a fingerprint the logic module cannot match gives 404 with no body.
        final List<CertificateWrapperV1> certificateWrappers = new ArrayList<>();
        if (certFingerprint != null) {
            CertificateWrapperV1 cw = getLogicModule(apiVersion).getCertificateToValidate(certFingerprint);
            if (cw != null) {
                certificateWrappers.add(cw);
            } else {
                return statusResponse(Status.NOT_FOUND.getStatusCode());
            }
        } else {
            return statusResponse(Status.BAD_REQUEST.getStatusCode());
        }
        return okResponse(certificateWrappers);
    }

    @Path("/dialogdata/disconnectexternalmigrationsource/{TrustedCredUID}")
    @DELETE
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("disconnectexternalmigrationsource")
    public Response disconnectExternalMigrationSource(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("TrustedCredUID") String trustedCredUID,
            @Context UriInfo uriInfo)
            throws BaseException {
        // The guard is written the other way round from the other endpoints: a present token runs
        // the disconnect, and the 401 comes last. The logic module receives only the trusted
        // credential UID.
        if (sessionToken != null && !sessionToken.isEmpty()) {

            OIUCredentialsGetV1 trustedCredentialsGetV1 = getLogicModule(apiVersion).disconnectExternalSource(trustedCredUID);

            return okResponse(trustedCredentialsGetV1);
        }
        return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
    }

    @Path("/dialogdata/startpeermotion/systems/{SourceArrayType}/{SourceUID}/availalloiuhosts")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("oiuallhosts")
    public Response getAllOiuSourceHosts(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("SourceArrayType") String sourceArrayType,
            @PathParam("SourceUID") String sourceUID,
            @Context UriInfo uriInfo)
            throws BaseException {
        // Returns the source array's hosts as a plain list through okResponse. No filter
        // collection or links are applied, unlike the migration source lists above.
        if (sessionToken != null && !sessionToken.isEmpty()) {
            final List<OIUHostDetailsViewWrapperV1> oiuSourceHosts = getLogicModule(apiVersion)
                    .getOiuAllHosts(uriInfo.getBaseUri(), sessionToken, sourceArrayType, sourceUID);

            return okResponse(oiuSourceHosts);
        }
        return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
    }

    @Path("/dialogdata/startpeermotion/systems/{SourceArrayType}/{SourceUID}/availalloiuhostsets")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("oiuallhostsets")
    public Response getAllOiuSourceHostSets(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("SourceArrayType") String sourceArrayType,
            @PathParam("SourceUID") String sourceUID,
            @Context UriInfo uriInfo)
            throws BaseException {
        // Host sets come back as the same wrapper type as hosts, OIUHostDetailsViewWrapperV1, and
        // are returned unfiltered.
        if (sessionToken != null && !sessionToken.isEmpty()) {
            final List<OIUHostDetailsViewWrapperV1> oiuSourceHostSets = getLogicModule(apiVersion)
                    .getOiuAllHostSets(uriInfo.getBaseUri(), sessionToken, sourceArrayType, sourceUID);

            return okResponse(oiuSourceHostSets);
        }
        return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
    }

    @Path("/dialogdata/startpeermotion/systems/{SourceArrayType}/{SourceUID}/availalloiuvolumes")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("availalloiuvolumes")
    public Response getOIUAllSourceVolumes(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("SourceArrayType") String sourceArrayType,
            @PathParam("SourceUID") String sourceUID,
            @Context UriInfo uriInfo)
            throws BaseException {
        // Source volumes for the array type and UID in the path, returned as an unfiltered list.
        if (sessionToken != null && !sessionToken.isEmpty()) {
            final List<OIUVolumesViewWrapperV1> oiuVolumesViewWrapperV1List = getLogicModule(apiVersion)
                    .getOIUAllSourceVolumes(uriInfo.getBaseUri(), sessionToken, sourceArrayType, sourceUID);

            return okResponse(oiuVolumesViewWrapperV1List);
        }
        return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
    }

    @Path("/dialogdata/startpeermotion/systems/{SourceArrayType}/{SourceUID}/availalloiuvvsets")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("oiuallvolumesets")
    public Response getAllOiuSourceVolumeSets(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("SourceArrayType") String sourceArrayType,
            @PathParam("SourceUID") String sourceUID,
            @Context UriInfo uriInfo)
            throws BaseException {
        // Volume sets also use OIUHostDetailsViewWrapperV1 and follow the same present-token-first
        // guard as the other OIU endpoints.
        if (sessionToken != null && !sessionToken.isEmpty()) {
            final List<OIUHostDetailsViewWrapperV1> oiuSourceVvset = getLogicModule(apiVersion)
                    .getOiuAllVolumeSets(uriInfo.getBaseUri(), sessionToken, sourceArrayType, sourceUID);

            return okResponse(oiuSourceVvset);
        }
        return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
    }

    @Path("/dialogdata/systems/{SourceArrayType}/{SourceUID}/hostpersona")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("persona")
    public Response getPersona(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("SourceArrayType") String sourceArrayType,
            @PathParam("SourceUID") String sourceUID,
            @Context UriInfo uriInfo)
            throws BaseException {
        // getSupportedPersona receives only the array type and UID, not the base URI or token; the
        // token is checked only for presence.
        if (sessionToken != null && !sessionToken.isEmpty()) {
            final List<OIUHostPersonaDetailsViewWrapperV1> oiuHostPersonaDetailsViewWrapperV1List =
                    getLogicModule(apiVersion).getSupportedPersona(sourceArrayType, sourceUID);

            return okResponse(oiuHostPersonaDetailsViewWrapperV1List);
        }
        return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
    }

    @Path("/dialogdata/startpeermotion/systems/{SourceArrayType}/{SourceUID}/clusters/{ClusterUID}/refreshoiucachedata")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("refreshoiucachedata")
    public Response refreshOIUData(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("SourceArrayType") String sourceArrayType,
            @PathParam("SourceUID") String sourceUID,
            @PathParam("ClusterUID") String clusterUID,
            @Context UriInfo uriInfo)
            throws BaseException {
        // The cluster UID is the first argument to refreshOIUCacheData, ahead of the base URI and
        // token. Success returns an empty okResponse with no body.
        if (sessionToken != null && !sessionToken.isEmpty()) {
            getLogicModule(apiVersion)
                    .refreshOIUCacheData(clusterUID, uriInfo.getBaseUri(), sessionToken, sourceArrayType, sourceUID);

            return okResponse();
        }
        return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
    }

    @Path("/dialogdata/startpeermotion/systems/isxpmsaenable")
    @GET
    @Produces("application/json;charset=UTF-8")
    @RegisterLinkRelation("oiuxp")
    public Response isOIUXpMsaEnabled(
            @HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @Context UriInfo uriInfo)
            throws BaseException {
        // Takes no path or query input beyond the headers. Whatever details object the logic
        // module builds is returned.
        if (sessionToken != null && !sessionToken.isEmpty()) {
            final OIUXPMSADetailsViewWrapperV1 oiuXpMsa = getLogicModule(apiVersion)
                    .isOIUXpMsaEnabled(uriInfo.getBaseUri(), sessionToken);
            return okResponse(oiuXpMsa);
        }
        return statusResponse(Status.UNAUTHORIZED, "Invalid Session Token");
    }

    @GET
    @Path("/clusters/{ClusterUID}/mapindex")
    @Produces("application/json;charset=UTF-8")
    public Response getMapIndex(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            @PathParam("ClusterUID") final String clusterUID,
            @QueryParam("childLimit") @DefaultValue("20") final Integer childLimit, @Context UriInfo uriInfo)
            throws BaseException
    {
        // The capacity unit comes from the user's dataformat-capacitydisplay-system preference
        // read through uriInfo, with GiB when none is set. childLimit defaults to 20 when the
        // query parameter is absent.
        CapacityUnit capacityUnit =
                UserPreferences.getUserCapacityUnit(uriInfo, "dataformat-capacitydisplay-system", CapacityUnit.GiB);

        // This call receives the full uriInfo rather than its base URI, along with the cluster
        // UID, child limit and resolved unit.
        DeviceMapIndex mapIndex = getLogicModule(apiVersion)
                .getFederationClusterMapIndex(uriInfo, sessionToken, clusterUID, childLimit,
                        capacityUnit);
        // The map index is wrapped in an ObjectRepresentation built with uriInfo. The response
        // body is what getObject returns, not mapIndex itself.
        ObjectRepresentation<DeviceMapIndex> representation = new ObjectRepresentation<DeviceMapIndex>(mapIndex, uriInfo);
        return okResponse(representation.getObject());
    }
}

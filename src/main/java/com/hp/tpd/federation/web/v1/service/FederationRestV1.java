/*
 * Serves the federation REST API under /fmservice, covering federation clusters, their member
 * systems, migration sources, migrations, zone recommendations, consistency checks and upgrades.
 * All endpoints except the migration scan first reject a null or empty Authorization header with a
 * 401. They then resolve the FederationLogic module for the X-API-Version header and delegate to
 * it, passing the request's base URI and the session token. Read-style calls and the synchronous
 * checks return 200 with the logic result as the body. Calls that start work return 202 with the
 * application task and its task URI, so clients poll the task instead of waiting.
 */
package com.hp.tpd.federation.web.v1.service;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskV1;
import com.hp.tpd.federation.logic.interfaces.FederationLogic;
import com.hp.tpd.federation.logic.util.FederationUtil;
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
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.MatrixParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("/fmservice")
@RegisterService("fmservice")
public class FederationRestV1 extends ServerResource {

	/**
	 * The constructor does no setup; the logic module is looked up on each request through
	 * getLogicModule.
	 */
	public FederationRestV1() throws LogicModuleNotFoundException {
	}

	/**
	 * Resolves the FederationLogic implementation for the caller's API version through the
	 * inherited typed lookup. Endpoints call this only after the token check, so a lookup failure
	 * surfaces as a BaseException only on requests that carry a token.
	 */
	private FederationLogic getLogicModule(final String apiVersion) throws BaseException {
		return getLogicModule(apiVersion, FederationLogic.class);
	}

	@Override
	protected Class<?> getLinkClass() {
		return FederationRestV1.class;
	}

	@Path("/clusters")
	@GET
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("allfederations")
	public Response getAllFederationClusters(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken, @Context final UriInfo uriInfo) throws BaseException {

		// Only the presence of a token is checked here: any non-empty value, even a malformed one,
		// is passed on unchanged to the logic module.
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}

		// The result is typed as Object and is serialized as returned; the base URI goes down with
		// the token for every logic call in this class.
		final Object wrappers = getLogicModule(apiVersion).getFederationClusterWrappers(
				uriInfo.getBaseUri(), sessionToken);
		return okResponse(wrappers);
	}

	@Path("/clusters/{ClusterUID}")
	@GET
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("cluster")
	public Response getSingleFederationCluster(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken, @PathParam("ClusterUID") final String clusterUID,
			@Context final UriInfo uriInfo) throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}

		// ClusterUID is the last path segment, for example /fmservice/clusters/abc passes "abc"
		// unchanged to the logic module.
		final FederationClusterV1 wrapper = getLogicModule(apiVersion).getFederationClusterWrapper(uriInfo.getBaseUri(),
				sessionToken, clusterUID);
		return okResponse(wrapper);
	}

	@Path("/clusters")
	@POST
	@Consumes("application/json;charset=UTF-8")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("createfederation")
	public Response createFederation(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken, @MatrixParam("feduuid") final String federationUuid, // non-null when importing a federation
			final JsonActionParameters<FederationCreateV1> parameters, @Context final UriInfo uriInfo)
			throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}
		// The optional feduuid matrix parameter chooses between two operations. POST
		// /fmservice/clusters creates a new federation, while POST /fmservice/clusters;feduuid=X
		// imports the existing federation X using the same FederationCreateV1 body. Both branches
		// also pass the absolute request path.
		if (federationUuid == null) {
			final ApplicationTaskResponse response = getLogicModule(apiVersion).createFederationCluster(
					uriInfo.getBaseUri(), sessionToken, parameters, uriInfo.getAbsolutePath());
			// The 202 response carries the task body plus its task URI, which the client uses to
			// follow progress.
			return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
		}

		final ApplicationTaskResponse response = getLogicModule(apiVersion).importFederationCluster(
				uriInfo.getBaseUri(), sessionToken, federationUuid, parameters, uriInfo.getAbsolutePath());
		return acceptedResponse(response.getApplicationTask(), response.getTaskURI());

	}

	@Path("/clusters/{ClusterUID}")
	@PUT
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("editfederation")
	public Response editFederation(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken, @PathParam("ClusterUID") final String clusterUID,
			final JsonActionParameters<FederationCreateV1> parameters, @Context final UriInfo uriInfo)
			throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}
		final ApplicationTaskResponse response = getLogicModule(apiVersion).editFederationCluster(uriInfo.getBaseUri(),
				sessionToken, clusterUID, parameters, uriInfo.getAbsolutePath());
		return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
	}

	@Path("/clusters/{ClusterUID}")
	@DELETE
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("deletefederation")
	public Response deleteFederation(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken, @PathParam("ClusterUID") final String clusterUID,
			@Context final UriInfo uriInfo) throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}
		// Deletion needs only the cluster UID: no body and no absolute path are sent to the logic
		// module, and the result is still an asynchronous task.
		final ApplicationTaskResponse response = getLogicModule(apiVersion).deleteFederationCluster(
				uriInfo.getBaseUri(), sessionToken, clusterUID);
		return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
	}

	@Path("/clusters/{ClusterUID}/federationsysteminfos")
	@GET
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("federationsysteminfos")
	public Response getFederationSystemInfos(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken, @PathParam("ClusterUID") final String clusterUID,
			@Context final UriInfo uriInfo) throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}

		final Object wrapper = getLogicModule(apiVersion).getFederationSystemInfos(
				uriInfo.getBaseUri(), sessionToken, clusterUID);
		return okResponse(wrapper);
	}

	@Path("/clusters/{ClusterUID}/migrationsourcesysteminfos")
	@GET
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("migrationsourcesysteminfos")
	public Response getMigrationSourceSystemInfos(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken, @PathParam("ClusterUID") final String clusterUID,
			@Context final UriInfo uriInfo) throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}

		final Object wrapper = getLogicModule(apiVersion).getMigrationSourceSystemInfos(
				uriInfo.getBaseUri(), sessionToken, clusterUID);
		return okResponse(wrapper);
	}

	@Path("/clusters/{ClusterUID}/addeditmigrationsource")
	@PUT
	@Consumes("application/json;charset=UTF-8")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("addeditmigrationsource")
	public Response addMigrationSource(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken, @PathParam("ClusterUID") final String clusterUID,
			final JsonActionParameters<MigrationSourceV1> parameters, @Context final UriInfo uriInfo)
			throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}
		// One PUT endpoint serves both adding and editing a migration source, as its path says;
		// the MigrationSourceV1 body is handed on whole.
		final ApplicationTaskResponse response = getLogicModule(apiVersion).addMigrationSource(uriInfo.getBaseUri(),
				sessionToken, clusterUID, parameters);

		return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
	}

	@Path("/clusters/{ClusterUID}/deletemigrationsource")
	@DELETE
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("deletemigrationsource")
	public Response deleteMigrationSource(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken, @PathParam("ClusterUID") final String clusterUID,
			@MatrixParam("id") final String arrayUID, @MatrixParam("oiu") final boolean oiuDeleteAuth,
			@Context final UriInfo uriInfo) throws BaseException {
		// The system to remove comes from the id matrix parameter. Because oiu is a primitive
		// boolean, JAX-RS binds it to false when the parameter is absent, so ;id=X alone deletes
		// with oiuDeleteAuth false.
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}

		final ApplicationTaskResponse response = getLogicModule(apiVersion).deleteMigrationSource(uriInfo.getBaseUri(),
				sessionToken, clusterUID, arrayUID, oiuDeleteAuth);
		return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
	}

	@Path("/clusters/{ClusterUID}/validatemigrationparams")
	@POST
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("validatemigrationparams")
	public Response validateMigrationParams(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken, @PathParam("ClusterUID") final String clusterUID,
			final JsonActionParameters<ValidateMigrationParamsV1> parameters, @Context final UriInfo uriInfo)
			throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}
		// Validation runs synchronously and returns its result directly with 200, not as a task.
		final Object wrapper = getLogicModule(apiVersion).validateMigrationParams(
				uriInfo.getBaseUri(), sessionToken, parameters);

		return okResponse(wrapper);
	}

	@Path("/clusters/{ClusterUID}/checkfederationconsistency")
	@POST
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("checkfederationconsistency")
	public Response checkFederationConsistency(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken, @PathParam("ClusterUID") final String clusterUID,
			final JsonActionParameters<CheckFederationConsistencyV1> parameters, @Context final UriInfo uriInfo)
			throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}
		// The consistency check is synchronous: the typed result object becomes the 200 body.
		final CheckFederationConsistencyResultV1 checkFederationConsistencyResult =
				getLogicModule(apiVersion).checkFederationConsistency(uriInfo.getBaseUri(), sessionToken, clusterUID,
						parameters);
		return okResponse(checkFederationConsistencyResult);
	}

	@Path("/clusters/{ClusterUID}/systems/{SourceSystemWWN}/{OiuArrayType}/checkoiufederationconsistency")
	@POST
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("checkoiufederationconsistency")
	public Response checkOIUFederationConsistency(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken,
			@PathParam("ClusterUID") final String clusterUID,
            @QueryParam("checkTypes") final Integer checkTypes,
            @PathParam("SourceSystemWWN") final String sourceSystemWWN,
            @PathParam("OiuArrayType") final String oiuArrayType,
			final JsonActionParameters<OIUImportConfigV1> parameters, @Context final UriInfo uriInfo)
			throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}
		// checkTypes is a query parameter and is null when omitted. Note the argument order:
		// oiuArrayType is passed before sourceSystemWWN, the reverse of their order in the URL
		// path. The absolute path is passed as well as the base URI.
		final CheckOIUFederationConsistencyResultV1 checkOIUFederationConsistencyResult =
				getLogicModule(apiVersion).checkOIUFederationConsistency(uriInfo.getBaseUri(),
                        uriInfo.getAbsolutePath(), sessionToken, clusterUID, checkTypes, oiuArrayType, sourceSystemWWN,
						parameters);
		return okResponse(checkOIUFederationConsistencyResult);
	}

	@Path("/clusters/{ClusterUID}/migrations")
	@POST
	@Consumes("application/json;charset=UTF-8")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("createmigration")
	public Response createMigration(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken, @PathParam("ClusterUID") final String clusterUID,
			final JsonActionParameters<MigrationCreateV1> parameters, @Context final UriInfo uriInfo)
			throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}
		// A single migration request can produce several tasks, so the logic module returns a list
		// and the response shape depends on its size.
		final List<ApplicationTaskResponse> response = getLogicModule(apiVersion).createMigration(uriInfo.getBaseUri(),
				sessionToken, clusterUID, parameters);

		// With exactly one task the response matches the other task endpoints: the task body plus
		// its URI. Any other count, including zero, falls to the list branch.
		if (response.size() == 1) {
			return acceptedResponse(response.get(0).getApplicationTask(), response.get(0).getTaskURI());

		} else {
			// Each task gets its own URI as a "self" link, because one response cannot point at
			// several task locations. For example, three tasks give a three-element list with one
			// self link each. An empty list yields an empty body list.
			final List<ApplicationTaskV1> respTasks = new ArrayList<>(response.size());
			for (final ApplicationTaskResponse appResp : response) {
				final ApplicationTaskV1 appTask = appResp.getApplicationTask();

				// attach the task URI to each task as its self link
				appTask.addLink("self", appResp.getTaskURI());
				respTasks.add(appTask);
			}
			// The empty string stands in for the task URI, since no single location applies;
			// clients read each task's self link instead.
			return acceptedResponse(respTasks, "");
		}

	}

	@Path("/recommendedZones")
	@POST
	@Consumes("application/json;charset=UTF-8")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("recommendedzones")
	public Response getRecommendedZones(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken,
			final JsonActionParameters<GetZonesForFederationArraysV1> parameters, @Context final UriInfo uriInfo)
			throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}

		// Zone recommendations here are not tied to a cluster: the GetZonesForFederationArraysV1
		// body alone drives the result.
		final RecommendedZonesV1 response = getLogicModule(apiVersion).getRecommendedZones(uriInfo.getBaseUri(),
				sessionToken, parameters);

		return okResponse(response);
	}

	@Path("/clusters/{ClusterUID}/recommendedZonesForMigration")
	@POST
	@Consumes("application/json;charset=UTF-8")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("recommendedzonesformigration")
	public Response getRecommendedZonesForMigration(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken,
			@PathParam("ClusterUID") final String clusterUID,
			final JsonActionParameters<MigrationSourceV1> parameters, @Context final UriInfo uriInfo)
			throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}

		// This variant is scoped to a cluster and a migration source and returns one
		// RecommendedZonesV1 per result item as a list.
		final List<RecommendedZonesV1> response = getLogicModule(apiVersion).getRecZonesForMigrationSource(
				uriInfo.getBaseUri(), sessionToken, clusterUID, parameters);

		return okResponse(response);
	}

	@Path("/scanFederationMigrations")
	@POST
	@Consumes("application/json;charset=UTF-8")
	@Produces("application/json;charset=UTF-8")
	public Response scanFederationMigrations(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken, @Context final UriInfo uriInfo)
			throws BaseException {
		// The scan runs only when a non-empty token is present and FederationUtil reports that
		// migrations have not yet been scanned. Otherwise nothing happens, and no 401 is returned.
		if (sessionToken != null && !sessionToken.isEmpty() && !FederationUtil.isMigrationsScanned()) {
			getLogicModule(apiVersion).scanFederationMigrations(uriInfo.getBaseUri(), sessionToken);
		}
		// The response is always 200 with no body, whether or not a scan ran, so callers cannot
		// tell the two cases apart.
		return okResponse();
	}

	@Path("/clusters/{ClusterUID}/upgrade")
	@PUT
	@Consumes("application/json;charset=UTF-8")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("upgradefederation")
	public Response upgradeFederation(@HeaderParam("X-API-Version") final String apiVersion,
			@HeaderParam("Authorization") final String sessionToken, @PathParam("ClusterUID") final String clusterUID,
			final JsonActionParameters<FederationUpgradeV1> parameters, @Context final UriInfo uriInfo)
			throws BaseException {
		if (sessionToken == null || sessionToken.isEmpty()) {
			return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
		}
		// The upgrade runs as an asynchronous task: the FederationUpgradeV1 body is passed with
		// the base URI and token, and the task and its URI are returned with 202.
		final ApplicationTaskResponse response = getLogicModule(apiVersion).upgradeFederationCluster(
				uriInfo.getBaseUri(), sessionToken, parameters);
		return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
	}
}

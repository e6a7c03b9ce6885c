/*
 * Serves the peer motion (migration) screens under /pmviewservice: lists of peer motions, one peer
 * motion and its overview, its volume sets and volumes, and the data behind the action dialogs.
 * Each endpoint first checks only that the Authorization header is non-null and non-empty,
 * answering 401 otherwise. It then resolves a PeerMotionViewLogic for the X-API-Version header and
 * returns that result through okResponse or buildResponse. The list endpoint runs a fixed
 * sequence: fetch, wrap in a filterable collection (addFilters), add hypermedia links to the
 * surviving members (addLinks), then build the response. The links added there lead on to the
 * volume set, volume and dialog endpoints further down.
 */
package com.hp.tpd.federation.uiview.v1.service;

import com.hp.tpd.federation.logic.util.FederationFilterableViewCollection;
import com.hp.tpd.federation.logic.util.FederationUtil;
import com.hp.tpd.federation.logic.util.PeerMotionUtil;
import com.hp.tpd.federation.uiview.logic.interfaces.PeerMotionViewLogic;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionBaseViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionChangePriorityViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionOverviewViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionVolumeSetViewV1;
import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionVolumeViewV1;
import com.hp.tpd.federation.uiview.v1.wrappers.peermotion.PeerMotionPerformActionViewWrapperV1;
import com.hp.tpd.federation.web.v1.model.MigrationItemType;
import com.hp.tpd.federation.web.v1.model.MigrationType;
import com.hp.tpd.federation.web.v1.model.PeerMotionPerformActionMultiV1;
import com.hp.tpd.federation.web.v1.service.PeerMotionRestV1;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.collections.FilterableViewCollection;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.locale.ViewUtils;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.search.IndexResourceForSearch;
import com.hp.tpd.share.view.menu.LocalizableEnum;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.federation.TPDMigrationState;
import com.tpd.inform.data.federation.TPDMigrationVolumeState;
import com.tpd.inform.data.provisioning.TPDTpType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("/pmviewservice")
@RegisterService("pmviewservice")
public class PeerMotionViewRestV1 extends PeerMotionRestV1 {

	/**
	 * Sets up no state of its own; it only runs the PeerMotionRestV1 constructor, whose
	 * LogicModuleNotFoundException it passes on.
	 */
	public PeerMotionViewRestV1() throws LogicModuleNotFoundException {
		super();
	}

	/**
	 * Looked up again on every call rather than cached, so each request gets the module for its
	 * own API version; getAllPeerMotions therefore resolves it twice.
	 */
	private PeerMotionViewLogic getLogicModule(String apiVersion) throws BaseException {
		return ServerResource.getLogicModule(apiVersion, PeerMotionViewLogic.class);
	}

	/**
	 * Overrides the parent's link class with this one, so link building inherited from
	 * PeerMotionRestV1 uses this service class.
	 */
	@Override
	protected Class<?> getLinkClass() {
		return PeerMotionViewRestV1.class;
	}

	protected String getLinkClassName() {
		return "pmviewservice";
	}

	private static List<String> filteredColumnHeaders = Collections.emptyList();

	/**
	 * Five dataformat preference keys, held in a mutable static list shared by every instance of
	 * this service.
	 */
	private static ArrayList<String> filteredPreferences = new ArrayList<String>(Arrays.asList("dataformat-datetimeDisplay", "dataformat-wwnFormat", "dataformat-capacitydisplay-volumes-decimals",
			"dataformat-capacitydisplay-system-decimals", "dataformat-capacitydisplay-cpgs-decimals"));

	/**
	 * Works in two passes over the same list. The first sets each wrapper's operationAuthorized
	 * flag and notes whether any destination system allowed FED_EDIT. The second adds links, and
	 * needs that final answer before it can decide on the action links.
	 */
	private void addLinks(String sessionToken, UriInfo uriInfo, List<PeerMotionBaseViewV1> wrappers) throws BaseException {

		// Caches one authorization result per destination system UID, so for wrappers A and B on
		// system S1 and C on S2, only two checks run: one for S1 (reused by B) and one for S2.
		Map<String, Boolean> systemOperationAuthorizedMap = new HashMap<>();
		// initially assume not authorized to perform any actions
		boolean anyMigrationsOperationAuthorized = false;

		for (PeerMotionBaseViewV1 wrapper : wrappers) {

			if (systemOperationAuthorizedMap.containsKey(wrapper.getDestinationSystemUID())) {

				wrapper.setOperationAuthorized(systemOperationAuthorizedMap.get(wrapper.getDestinationSystemUID()));

			}

			else {
				List<String> destSystems = Collections.singletonList(wrapper.getDestinationSystemUID());

				try {
					// A normal return means the session may edit federation on that destination
					// system; any exception, whatever its cause, falls to the catch and counts as
					// not authorized.
					FederationUtil.validateOperationAuthorized(uriInfo.getBaseUri(), sessionToken, wrapper.getFederationCluster(), destSystems, TPDOperation.FED_EDIT);

					wrapper.setOperationAuthorized(true);

					// if any system is authorized then the migration actions
					// are offered
					anyMigrationsOperationAuthorized = true;

				} catch (Exception ex) {

					wrapper.setOperationAuthorized(false);

				}
				// Stores the outcome whether true or false, so later wrappers with the same
				// destination reuse it instead of calling validateOperationAuthorized again.
				systemOperationAuthorizedMap.put(wrapper.getDestinationSystemUID(), wrapper.isOperationAuthorized());
			}

		}

		// Runs only after the first loop has finished, because the action links below depend on
		// the final value of anyMigrationsOperationAuthorized across all wrappers.
		for (PeerMotionBaseViewV1 wrapper : wrappers) {
			HypermediaUtil.addLinkRelation("self", "federation", getLinkClassName(), "peermotion", "", uriInfo, wrapper, wrapper.getUID());

			HypermediaUtil.addLinkRelation("federation", getLinkClassName(), "peermotion-overview", uriInfo, wrapper, wrapper.getUID());
			// The volume set and volume links carry associatedResourceUid as a query parameter;
			// getPeerMotionVolumeSets and getPeerMotionVolumes read it back through
			// PeerMotionUtil.getAssociatedResourceUid.
			HypermediaUtil.addLinkRelation("peermotion-volumesets", "federation", getLinkClassName(), "peermotion-volumesets", "associatedResourceUid=" + wrapper.getUID(), uriInfo, wrapper);
			HypermediaUtil.addLinkRelation("peermotion-volumes", "federation", getLinkClassName(), "peermotion-volumes", "associatedResourceUid=" + wrapper.getUID(), uriInfo, wrapper);

			// A single authorized destination puts the action links on every wrapper, including
			// ones whose own flag is false. The per-wrapper operationAuthorized value is what
			// tells them apart.
			if (anyMigrationsOperationAuthorized) {
				// The takeover and delete dialog links are registered with POST because their
				// endpoints below take a multi-selection body; the other dialog links match GET
				// endpoints.
				HypermediaUtil.addLinkRelationWithMethod("federation", getLinkClassName(), "dialogdatatakeoverpeermotion", "POST", "", uriInfo, wrapper, wrapper.getUID());
				HypermediaUtil.addLinkRelationWithMethod("federation", getLinkClassName(), "takeoverpeermotion", "PUT", uriInfo, wrapper, wrapper.getUID());

				HypermediaUtil.addLinkRelation("federation", getLinkClassName(), "dialogdatachangeprioritypeermotion", uriInfo, wrapper, wrapper.getUID());
				HypermediaUtil.addLinkRelationWithMethod("federation", getLinkClassName(), "changeprioritypeermotion", "POST", uriInfo, wrapper, wrapper.getUID());

				HypermediaUtil.addLinkRelation("federation", getLinkClassName(), "dialogdataresumepeermotion", uriInfo, wrapper, wrapper.getUID());
				HypermediaUtil.addLinkRelationWithMethod("federation", getLinkClassName(), "resumepeermotion", "PUT", uriInfo, wrapper, wrapper.getUID());

				HypermediaUtil.addLinkRelation("federation", getLinkClassName(), "dialogdataretrypeermotion", uriInfo, wrapper, wrapper.getUID());
				HypermediaUtil.addLinkRelationWithMethod("federation", getLinkClassName(), "retrypeermotion", "PUT", uriInfo, wrapper, wrapper.getUID());

				HypermediaUtil.addLinkRelationWithMethod("federation", getLinkClassName(), "dialogdatadeletepeermotion", "POST", "", uriInfo, wrapper, wrapper.getUID());
				HypermediaUtil.addLinkRelationWithMethod("federation", getLinkClassName(), "deletepeermotion", "DELETE", uriInfo, wrapper, wrapper.getUID());

				HypermediaUtil.addLinkRelation("federation", getLinkClassName(), "dialogdataabortpeermotion", uriInfo, wrapper, wrapper.getUID());
				HypermediaUtil.addLinkRelationWithMethod("federation", getLinkClassName(), "abortpeermotion", "PUT", uriInfo, wrapper, wrapper.getUID());

			}

		}
	}

	/**
	 * Wraps the peer motions together with the federation system WWN map, applies the request's
	 * query filter through ChrpFilter, then registers the option lists that each filterable column
	 * offers.
	 */
	protected FilterableViewCollection<PeerMotionBaseViewV1> addFilters(List<PeerMotionBaseViewV1> wrappers, Map<String, List<String>> federationSystemWWNsMap, UriInfo uriInfo)
	throws BaseException {

		FilterableViewCollection<PeerMotionBaseViewV1> collection =
		new FederationFilterableViewCollection<PeerMotionBaseViewV1>(wrappers, PeerMotionBaseViewV1.class,
		federationSystemWWNsMap,
		Collections.emptyList()).filter(new ChrpFilter(uriInfo));

		// Offers four fixed migration type options as localized strings, in this order; UNKNOWN is
		// included so items of that type can still be filtered.
		collection.addFilterableEnum("migrationType",
		new String[] { MigrationType.OFFLINE.getLocalizedString(), MigrationType.ONLINE.getLocalizedString(), MigrationType.MDM.getLocalizedString(),
		MigrationType.UNKNOWN.getLocalizedString() });

		collection.addFilterableEnum("resourceType", new LocalizableEnum[] { MigrationItemType.VIRTUALVOLUMES, MigrationItemType.VVSETS, MigrationItemType.HOSTS, MigrationItemType.HOSTSETS,
		MigrationItemType.RCGROUPS, MigrationItemType.UNKNOWN });

		// Get MigrationState options as localized strings
		{
			// Builds one option per TPDMigrationState constant, in declaration order. A constant
			// named X is looked up under the key "MigrationState.X" and falls back to "X" when no
			// localization exists.
			TPDMigrationState[] allMigrationStates = TPDMigrationState.class.getEnumConstants();

			String[] filterableEnum = new String[allMigrationStates.length];
			int j = 0;
			for (TPDMigrationState migrationState : allMigrationStates) {
				filterableEnum[j] = ViewUtils.localizedString("MigrationState." + migrationState.name(), migrationState.name());
				j++;
			}
			collection.addFilterableEnum("migrationState", filterableEnum);
		}

		// Source-system and destination-system filters
		{
			List<String> system;
			// Options are taken from the full input list, not the filtered members, so narrowing
			// the filter does not shrink the system choices; each name appears once, in natural
			// string order.
			system = wrappers.stream().map(pm -> pm.getSourceSystem()).distinct().sorted().collect(Collectors.toList());
			collection.addFilterableEnum("sourceSystem", system.toArray(new String[system.size()]));
			system = wrappers.stream().map(pm -> pm.getDestinationSystem()).distinct().sorted().collect(Collectors.toList());
			collection.addFilterableEnum("destinationSystem", system.toArray(new String[system.size()]));
		}
		return collection;
	}

	/**
	 * Links are added only to collection.getMembers(), so authorization checks run just for the
	 * peer motions that survive the request's filter, not for every fetched one.
	 */
	@GET
	@Path("/peermotions")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("allpeermotions")
	@IndexResourceForSearch(returnType = PeerMotionBaseViewV1.class, category = "peer-motions", searchGroup = "SSMC")
	public Response getAllPeerMotions(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo) throws BaseException {

		// Only an absent or empty token is rejected here; any non-empty value is passed on to the
		// logic module unchanged.
		if (sessionToken != null && !sessionToken.isEmpty()) {

			List<PeerMotionBaseViewV1> wrappers = getLogicModule(apiVersion).getPeerMotions(uriInfo.getBaseUri(), sessionToken);

			// get the FederationSystemWWNs map
			Map<String, List<String>> federationSystemWWNsMap = getLogicModule(apiVersion).getFederationSystemWWNsMap(uriInfo.getBaseUri(), sessionToken);
			FilterableViewCollection<PeerMotionBaseViewV1> collection = addFilters(wrappers, federationSystemWWNsMap, uriInfo);
			addLinks(sessionToken, uriInfo, collection.getMembers());
			return buildResponse(collection, uriInfo);

		}
		// Reached only when the header is missing or empty; the same 401 reply and message are
		// used by every endpoint in this class.
		return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
	}

	@GET
	@Path("/peermotions/{peerMotionUID}")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("peermotion")
	public Response getPeerMotion(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo, @PathParam("peerMotionUID") String peerMotionUID) throws BaseException {

		if (sessionToken != null && !sessionToken.isEmpty()) {

			// Returned without the filters or hypermedia links that the list endpoint adds to its
			// members.
			PeerMotionBaseViewV1 wrapper = getLogicModule(apiVersion).getPeerMotion(uriInfo.getBaseUri(), sessionToken, peerMotionUID);

			return okResponse(wrapper);
		}
		return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
	}

	@GET
	@Path("/peermotions/{peerMotionUID}/overview")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("peermotion-overview")
	public Response getPeerMotionOverview(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @PathParam("peerMotionUID") String peerMotionUID,
	@Context UriInfo uriInfo) throws BaseException {

		if (sessionToken != null && !sessionToken.isEmpty()) {

			// Target of the peermotion-overview link added in addLinks for every listed peer
			// motion.
			PeerMotionOverviewViewV1 wrapper = getLogicModule(apiVersion).getPeerMotionOverview(uriInfo.getBaseUri(), sessionToken, peerMotionUID);

			return okResponse(wrapper);
		}
		return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
	}

	@GET
	@Path("/peermotion-volumesets")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("peermotion-volumesets")
	public Response getPeerMotionVolumeSets(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo) throws BaseException {

		if (sessionToken != null && !sessionToken.isEmpty()) {

			// Comes from the query string of the peermotion-volumesets link that addLinks builds
			// for each peer motion.
			final String associatedResourceUid = PeerMotionUtil.getAssociatedResourceUid(uriInfo);

			List<PeerMotionVolumeSetViewV1> volumeSets = getLogicModule(apiVersion).getPeerMotionVolumeSets(uriInfo.getBaseUri(), sessionToken, associatedResourceUid);
			// Stamps the requesting peer motion's UID onto every returned volume set, so each item
			// records which peer motion it was listed for.
			volumeSets.forEach(vvset -> vvset.setAssociatedResourceUid(associatedResourceUid));

			// Uses the plain FilterableViewCollection without a WWN map, unlike addFilters; the
			// request's query filter is still applied through ChrpFilter.
			final FilterableViewCollection<PeerMotionVolumeSetViewV1> collection = new FilterableViewCollection<PeerMotionVolumeSetViewV1>(volumeSets, PeerMotionVolumeSetViewV1.class).filter(new ChrpFilter(uriInfo));

			// Atlas-state has custom localization
			collection.addFilterableEnum("status", PeerMotionUtil.getAtlasStateFilterableEnum());

			// Volume migration state has custom localization
			TPDMigrationVolumeState[] allStates = TPDMigrationVolumeState.class.getEnumConstants();
			// Same scheme as the migration state options in addFilters, with keys of the form
			// "VolumeMigrationState.<name>" and the constant name as fallback text.
			String[] allStateStrings = new String[allStates.length];
			for (int i = 0; i < allStates.length; i++) {
				final TPDMigrationVolumeState state = allStates[i];
				allStateStrings[i] = ViewUtils.localizedString("VolumeMigrationState." + state.name(), state.name());
			}
			collection.addFilterableEnum("state", allStateStrings);

			return buildResponse(collection, uriInfo);
		}
		return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
	}

	@GET
	@Path("/peermotion-volumes")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("peermotion-volumes")
	public Response getPeerMotionVolumes(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo) throws BaseException {

		if (sessionToken != null && !sessionToken.isEmpty()) {

			// Read from the link built in addLinks; it selects whose volumes the logic module
			// returns and is copied onto each volume below.
			final String associatedResourceUid = PeerMotionUtil.getAssociatedResourceUid(uriInfo);

			List<PeerMotionVolumeViewV1> volumes = getLogicModule(apiVersion).getPeerMotionVolumes(uriInfo.getBaseUri(), sessionToken, associatedResourceUid);
			volumes.forEach(volume -> volume.setAssociatedResourceUid(associatedResourceUid));

			// Registers three option lists: status, state, and provisioningType. The last offers
			// BASE, TPVV and DEDUP plus a separately localized entry whose fallback text is
			// "Unknown".
			final FilterableViewCollection<PeerMotionVolumeViewV1> collection = new FilterableViewCollection<PeerMotionVolumeViewV1>(volumes, PeerMotionVolumeViewV1.class).filter(new ChrpFilter(uriInfo));

			// Atlas-state has custom localization
			String[] filterableEnum = PeerMotionUtil.getAtlasStateFilterableEnum();
			collection.addFilterableEnum("status", filterableEnum);

			// Volume migration state has custom localization
			{
				TPDMigrationVolumeState[] allStates = TPDMigrationVolumeState.class.getEnumConstants();
				// Reuses the filterableEnum variable after the status options have already been
				// registered, so the status list is left unchanged.
				filterableEnum = new String[allStates.length];
				for (int i = 0; i < allStates.length; i++) {
					final TPDMigrationVolumeState state = allStates[i];
					filterableEnum[i] = ViewUtils.localizedString("VolumeMigrationState." + state.name(), state.name());
				}
				collection.addFilterableEnum("state", filterableEnum);
			}

			// provisioningType
			collection.addFilterableEnum("provisioningType", new String[] { TPDTpType.BASE.toLocalizedString(), TPDTpType.TPVV.toLocalizedString(), TPDTpType.DEDUP.toLocalizedString(),
			ViewUtils.localizedString("PeerMotions.filters.provisioningType.unknown", "Unknown") });

			return buildResponse(collection, uriInfo);
		}
		return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
	}

	@GET
	@Path("/peermotions/{peermotionUID}/dialogdata/changepriority")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("dialogdatachangeprioritypeermotion")
	public Response getDialogDataForPeerMotionChangePriority(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @PathParam("peermotionUID") String peerMotionUID,
	@Context UriInfo uriInfo) throws BaseException {

		if (sessionToken != null && !sessionToken.isEmpty()) {

			PeerMotionChangePriorityViewV1 wrapper = getLogicModule(apiVersion).getDialogDataForPeerMotionChangePriority(uriInfo.getBaseUri(), sessionToken, peerMotionUID);

			return okResponse(wrapper);
		}
		return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
	}

	/**
	 * Uses POST because the selection of peer motions arrives as a JsonActionParameters body
	 * rather than as a path variable.
	 */
	@POST
	@Path("/peermotions/dialogdata/delete")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("dialogdatadeletepeermotion")
	public Response getDialogDataForPeerMotionDelete(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
	JsonActionParameters<PeerMotionPerformActionMultiV1> parameters, @Context UriInfo uriInfo) throws BaseException {

		if (sessionToken != null && !sessionToken.isEmpty()) {

			// Calls the same logic method as the takeover dialog, so the two dialogs get data
			// built the same way; only the path and link relation differ.
			List<PeerMotionPerformActionViewWrapperV1> wrappers = getLogicModule(apiVersion).getDialogDataForPeerMotionMultiSelectAction(uriInfo.getBaseUri(), sessionToken, parameters);

			return buildResponse(wrappers, PeerMotionPerformActionViewWrapperV1.class, uriInfo);
		}
		return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
	}

	@POST
	@Path("/peermotions/dialogdata/takeover")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("dialogdatatakeoverpeermotion")
	public Response getDialogDataForPeerMotionTakeover(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
	JsonActionParameters<PeerMotionPerformActionMultiV1> parameters, @Context UriInfo uriInfo) throws BaseException {

		if (sessionToken != null && !sessionToken.isEmpty()) {

			// Several peer motions can be selected at once; the result is a list, built as a
			// collection response rather than a single okResponse.
			List<PeerMotionPerformActionViewWrapperV1> wrappers = getLogicModule(apiVersion).getDialogDataForPeerMotionMultiSelectAction(uriInfo.getBaseUri(), sessionToken, parameters);

			return buildResponse(wrappers, PeerMotionPerformActionViewWrapperV1.class, uriInfo);
		}
		return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
	}

	@GET
	@Path("/peermotions/{peermotionUID}/dialogdata/resume")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("dialogdataresumepeermotion")
	public Response getDialogDataForPeerMotionResume(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @PathParam("peermotionUID") String peerMotionUID,
	@Context UriInfo uriInfo) throws BaseException {

		if (sessionToken != null && !sessionToken.isEmpty()) {

			// Resume, abort and retry share getDialogDataForPeerMotionAction and differ only by
			// the action string passed as the last argument.
			PeerMotionBaseViewV1 wrapper = getLogicModule(apiVersion).getDialogDataForPeerMotionAction(uriInfo.getBaseUri(), sessionToken, peerMotionUID, "resume");

			return okResponse(wrapper);
		}
		return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
	}

	@GET
	@Path("/peermotions/{peermotionUID}/dialogdata/abort")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("dialogdataabortpeermotion")
	public Response getDialogDataForPeerMotionAbort(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @PathParam("peermotionUID") String peerMotionUID,
	@Context UriInfo uriInfo) throws BaseException {

		if (sessionToken != null && !sessionToken.isEmpty()) {

			// The literal "abort" tells the shared logic method which action the dialog is for.
			PeerMotionBaseViewV1 wrapper = getLogicModule(apiVersion).getDialogDataForPeerMotionAction(uriInfo.getBaseUri(), sessionToken, peerMotionUID, "abort");

			return okResponse(wrapper);
		}
		return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
	}

	@GET
	@Path("/peermotions/{peermotionUID}/dialogdata/retry")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@RegisterLinkRelation("dialogdataretrypeermotion")
	public Response getDialogDataForPeerMotionRetry(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @PathParam("peermotionUID") String peerMotionUID,
	@Context UriInfo uriInfo) throws BaseException {

		if (sessionToken != null && !sessionToken.isEmpty()) {

			// The literal "retry" tells the shared logic method which action the dialog is for; it
			// matches the dialogdataretrypeermotion link added in addLinks.
			PeerMotionBaseViewV1 wrapper = getLogicModule(apiVersion).getDialogDataForPeerMotionAction(uriInfo.getBaseUri(), sessionToken, peerMotionUID, "retry");

			return okResponse(wrapper);
		}
		return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
	}

}

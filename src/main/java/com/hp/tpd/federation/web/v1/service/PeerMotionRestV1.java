/*
 * A JAX-RS resource under /pmservice that runs actions on peer motions (resume, retry, abort,
 * delete, takeover and change priority) and answers each with the resulting application task or
 * tasks. Every endpoint first checks that the Authorization header is present and non-empty, and
 * returns 401 if it is not. Otherwise it resolves the PeerMotionLogic module for the X-API-Version
 * header and passes it the request's base URI, the token and the target UIDs or body. It then
 * wraps the returned ApplicationTaskResponse values in an accepted response.
 */
package com.hp.tpd.federation.web.v1.service;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskV1;
import com.hp.tpd.federation.logic.interfaces.PeerMotionLogic;
import com.hp.tpd.federation.web.v1.model.PeerMotionChangePriorityVolumeV1;
import com.hp.tpd.federation.web.v1.model.PeerMotionPerformActionMultiV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.MatrixParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@RegisterService("pmservice")
@Path("/pmservice")
public class PeerMotionRestV1 extends ServerResource {

    public PeerMotionRestV1()
            throws LogicModuleNotFoundException {
        super();
    }

    /**
     * Resolves the logic module on every request through ServerResource's static lookup, so the
     * version header picks the implementation per call; a failed lookup surfaces as the
     * BaseException this method declares.
     */
    private PeerMotionLogic getLogicModule(String apiVersion)
            throws BaseException {
        return ServerResource.getLogicModule(apiVersion, PeerMotionLogic.class);
    }

    @Override
    protected Class<?> getLinkClass() {
        return PeerMotionRestV1.class;
    }

    @PUT
    @Path("/peermotions/{PeerMotionUID}/resume")
    @RegisterLinkRelation("resumepeermotion")
    @Consumes("application/json;charset=UTF-8")
    @Produces("application/json;charset=UTF-8")
    public Response resumePeerMotionAction(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken, @PathParam("PeerMotionUID") String peermotionUID,
            @Context UriInfo uriInfo)
            throws BaseException {

        // A missing or empty token short-circuits before the module lookup, so a request with a
        // bad API version and no token gets 401, not a version error.
        if ((sessionToken != null) && !sessionToken.isEmpty()) {
            ApplicationTaskResponse response = getLogicModule(apiVersion).performPeerMotionAction(uriInfo.getBaseUri(),
                    sessionToken, peermotionUID, "resume");

            // The single task becomes the body and its URI is handed to acceptedResponse alongside
            // it.
            return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
        } else {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }
    }

    @PUT
    @Path("/peermotions/{PeerMotionUID}/retry")
    @RegisterLinkRelation("retrypeermotion")
    @Consumes("application/json;charset=UTF-8")
    @Produces("application/json;charset=UTF-8")
    public Response retryPeerMotionAction(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken, @PathParam("PeerMotionUID") String peermotionUID,
            @Context UriInfo uriInfo)
            throws BaseException {

        if ((sessionToken != null) && !sessionToken.isEmpty()) {
            ApplicationTaskResponse response = getLogicModule(apiVersion).performPeerMotionAction(uriInfo.getBaseUri(),
                    sessionToken, peermotionUID, "retry");
            return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
        } else {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }
    }

    @PUT
    @Path("/peermotions/{PeerMotionUID}/abort")
    @RegisterLinkRelation("abortpeermotion")
    @Consumes("application/json;charset=UTF-8")
    @Produces("application/json;charset=UTF-8")
    public Response abortPeerMotionAction(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken, @PathParam("PeerMotionUID") String peermotionUID,
            @Context UriInfo uriInfo)
            throws BaseException {

        if ((sessionToken != null) && !sessionToken.isEmpty()) {
            ApplicationTaskResponse response = getLogicModule(apiVersion).performPeerMotionAction(uriInfo.getBaseUri(),
                    sessionToken, peermotionUID, "abort");
            return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
        } else {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }
    }

    @DELETE
    @Path("/peermotions/delete")
    @RegisterLinkRelation("deletepeermotion")
    @Consumes("application/json;charset=UTF-8")
    @Produces("application/json;charset=UTF-8")
    public Response deletePeerMotionAction(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken, @MatrixParam("uids") String uids,
            @Context UriInfo uriInfo)
            throws BaseException {

        if ((sessionToken != null) && !sessionToken.isEmpty()) {
            // A null or whitespace-only uids value fails with error code Federation.0016, naming
            // "uids", and HTTP 400 before any logic call.
            if ((uids == null) || uids.trim().isEmpty()) {
                throw new BaseException("Missing required paramameter").setExtendedErrorMessage("Federation.0016",
                        "uids").setHttpStatusCode(Response.Status.BAD_REQUEST.getStatusCode());
            }
            // Splits on commas without trimming, so "a, b" yields "a" and " b", and "a,,b" keeps
            // an empty middle entry; trailing empty entries are dropped by String.split.
            // Arrays.asList gives a fixed-size list.
            List<String> pmUids = Arrays.asList(uids.split(","));
            List<ApplicationTaskResponse> response = getLogicModule(apiVersion).performPeerMotionMultiAction(
                    uriInfo.getBaseUri(), sessionToken, pmUids, "delete");
            // Exactly one result is returned like a single-UID action, with its task URI. Any
            // other count, including zero, goes to the list branch: each task gets a "self" link
            // to its own URI, and an empty string is passed where the single task URI would go.
            if (response.size() == 1) {
                return acceptedResponse(response.get(0).getApplicationTask(), response.get(0).getTaskURI());
            } else {
                List<ApplicationTaskV1> respTasks = new ArrayList<ApplicationTaskV1>(response.size());
                for (ApplicationTaskResponse appResp : response) {
                    ApplicationTaskV1 appTask = appResp.getApplicationTask();
                    appTask.addLink("self", appResp.getTaskURI());
                    respTasks.add(appTask);
                }
                return acceptedResponse(respTasks, "");
            }
        } else {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }
    }

    @PUT
    @Path("/peermotions/takeover")
    @RegisterLinkRelation("takeoverpeermotion")
    @Consumes("application/json;charset=UTF-8")
    @Produces("application/json;charset=UTF-8")
    public Response takeoverPeerMotionAction(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken,
            JsonActionParameters<PeerMotionPerformActionMultiV1> parameters, @Context UriInfo uriInfo)
            throws BaseException {

        if ((sessionToken != null) && !sessionToken.isEmpty()) {
            List<ApplicationTaskResponse> response = getLogicModule(apiVersion).performPeerMotionMultiAction(
                    uriInfo.getBaseUri(), sessionToken, parameters, "takeover");
            // Same one-versus-many shaping as delete: one task keeps its URI, and otherwise a list
            // of tasks carrying self links is returned.
            if (response.size() == 1) {
                return acceptedResponse(response.get(0).getApplicationTask(), response.get(0).getTaskURI());
            } else {
                List<ApplicationTaskV1> respTasks = new ArrayList<ApplicationTaskV1>(response.size());
                for (ApplicationTaskResponse appResp : response) {
                    ApplicationTaskV1 appTask = appResp.getApplicationTask();
                    appTask.addLink("self", appResp.getTaskURI());
                    respTasks.add(appTask);
                }
                return acceptedResponse(respTasks, "");
            }
        } else {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }
    }

    @POST
    @Path("/peermotions/{PeerMotionUID}/changepriority")
    @RegisterLinkRelation("changeprioritypeermotion")
    @Consumes("application/json;charset=UTF-8")
    @Produces("application/json;charset=UTF-8")
    public Response changePriorityPeerMotionAction(@HeaderParam("X-API-Version") String apiVersion,
            @HeaderParam("Authorization") String sessionToken, @PathParam("PeerMotionUID") String peermotionUID,
            JsonActionParameters<PeerMotionChangePriorityVolumeV1> parameters, @Context UriInfo uriInfo)
            throws BaseException {

        if ((sessionToken != null) && !sessionToken.isEmpty()) {
            ApplicationTaskResponse response = getLogicModule(apiVersion).changePriorityPeerMotionAction(
                    uriInfo.getBaseUri(), sessionToken, peermotionUID, parameters);
            return acceptedResponse(response.getApplicationTask(), response.getTaskURI());
        } else {
            return statusResponse(Response.Status.UNAUTHORIZED, "Invalid Session Token");
        }
    }

}

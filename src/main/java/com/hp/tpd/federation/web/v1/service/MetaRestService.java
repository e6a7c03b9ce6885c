/*
 * Publishes the shared metaservice implementation at /metaservice without adding any behavior.
 */
package com.hp.tpd.federation.web.v1.service;

import com.hp.tpd.share.web.annotations.RegisterService;

import javax.ws.rs.Path;

@Path("/metaservice")
@RegisterService("metaservice")
public class MetaRestService extends com.hp.tpd.share.metaservice.MetaRestService {

}

/*
 * Registers the shared hypermedia response filter unchanged.
 */
package com.hp.tpd.federation.web;

import com.hp.tpd.share.resteasy.filters.HypermediaResponseFilter;

import javax.ws.rs.ext.Provider;

@Provider
public class FederationResponseFilter extends HypermediaResponseFilter {
}

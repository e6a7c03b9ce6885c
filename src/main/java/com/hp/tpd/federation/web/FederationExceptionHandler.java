/*
 * Registers the shared base exception handler under the name "Federation".
 */
package com.hp.tpd.federation.web;

import com.hp.tpd.share.resteasy.handlers.BaseExceptionHandler;

import javax.ws.rs.ext.Provider;

@Provider
public class FederationExceptionHandler extends BaseExceptionHandler {
	public FederationExceptionHandler() {
		super("Federation");		
	}
}

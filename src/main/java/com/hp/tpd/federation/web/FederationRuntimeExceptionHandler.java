/*
 * Registers the shared runtime-exception handler under the name "Federation" for this app.
 */
package com.hp.tpd.federation.web;

import com.hp.tpd.share.resteasy.handlers.BaseRuntimeExceptionHandler;

import javax.ws.rs.ext.Provider;

@Provider
public class FederationRuntimeExceptionHandler extends BaseRuntimeExceptionHandler {
	public FederationRuntimeExceptionHandler() {
		super("Federation");		
	}
}

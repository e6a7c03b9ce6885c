/*
 * Starts the federation REST application. Its constructor registers a mega-menu callback,
 * initializes the app with its REST path and packages, adds the migration listener and the
 * search-index action, runs the lockbox upgrade, and finally starts a background thread. The
 * lockbox upgrade runs synchronously, and a failure there is only logged, so the application still
 * starts. The server UID is set on the separate thread, so construction does not wait for it.
 */
package com.hp.tpd.federation.web;

import com.hp.tpd.federation.util.OIULockBoxUpgrade;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.v1.model.session.SessionContextV1;
import com.hp.tpd.resteasy.apps.SsmcApplicationInitializer;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.logger.Logger;
import com.hp.tpd.share.search.SearchIndexDiscovery;
import com.hp.tpd.share.server.ServerUuid;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDFederationManagerIfc;
import com.tpd.inform.api.internal.tracker.TPDManagerLoadTracker;
import com.tpd.inform.api.internal.util.TPDMigrationUtil;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.exception.TPDException;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * Top level application for RestEasy.
 * <p>
 * Note, do not annotate this with @Provider. It is not discovered that way.
 */
@ApplicationPath("REST")
public class FederationRestApp extends Application {

    private final Logger logger = Logger.getLogger(FederationRestApp.class);

    private static final String BASE_REST_PATH = "/federation/REST";

    /** Public constructor, does all the work */
    public FederationRestApp() {

        SsmcApplicationInitializer initializer =
            new SsmcApplicationInitializer(new SsmcApplicationInitializer.MegaMenuCallback() {

                /**
                 * Only enable the Federation Mega-Menu item if one or more of the
                 * currently-selected systems is licensed for federation.
                 */
                public Map<String, BiFunction<URI, String, Boolean>> getMegaMenus() {
                    // A new map is built on every call, mapping the "federation" menu key to the
                    // license check below.
                    Map<String, BiFunction<URI, String, Boolean>> map = new HashMap<>();
                    map.put("federation", isFederationsMegaMenuItemEnabled);
                    return map;
                }

                // Returns false when the session context cannot be fetched or when no selected
                // system resolves to a licensed array; with an empty selection the loop never runs
                // and the result is false.
                private final BiFunction<URI, String, Boolean> isFederationsMegaMenuItemEnabled =
                    (requestURI, sessionToken) -> {
                        boolean isEnabled = false;
                        SessionContextV1 sessionContext = null;

                        try {
                            sessionContext =
                                SessionCommunicator.getSessionContext(requestURI, sessionToken);
                        } catch (BaseException e) {
                            return false;
                        }

                        TPDFederationManagerIfc federationManager =
                            TPDApi.getInstance().getFederationManager();

                        // check each of the currently selected storage systems. If any of them
                        // is licensed for federation, enable the mega menu.
                        for (String arrayWWN : sessionContext.getSelectedSystems()) {
                            TPDStorageArray array = null;
                            try {
                                array = TPDApi.getStorageArrayByUID(arrayWWN);
                            } catch (TPDException e) {
                                // array was not found, skip it.
                                continue;
                            }
                            // The loop stops at the first licensed array; for example, selections
                            // A (not found), B (unlicensed) and C (licensed) end on C with true.
                            if (federationManager.hasFederationLicense(array)) {
                                isEnabled = true;
                                break;
                            }
                        }

                        return isEnabled;
                    };

            });

        initializer.initialize("federation", "federation", BASE_REST_PATH,
            "com.hp.tpd.federation.web", "com.hp.tpd.federation.uiview");

        TPDManagerLoadTracker.getInstance().addListener(TPDMigrationUtil.getInstance());

        SearchIndexDiscovery.INSTANCE.addActions("federations",
            new SearchIndexDiscovery.Action[] {SearchIndexDiscovery.Action.CREATE});

        try {
            // Runs on the constructing thread before the startup thread is started, so the lockbox
            // upgrade finishes before the server UID is set.
            OIULockBoxUpgrade upgrader = new OIULockBoxUpgrade();
            upgrader.upgradeToLatest();
        } catch (BaseException ex) {
            logger.error("Failed to upgrade the lockbox to current version", ex);
        }

        // The thread is not joined, so the constructor returns while the server UID may still be
        // being set.
        Thread t = new Thread(this::federationStartup, "SSMC Federation startup");

        t.start();
    }

    private void federationStartup() {
        try {
            // If the server UUID cannot be obtained, the error is logged and this call leaves
            // TPDMigrationUtil's server UID unset.
            TPDMigrationUtil.getInstance().setServerUID(ServerUuid.getServerUuid());
        } catch (BaseException ex) {
            logger.error("Failed to generate server UID", ex);
        }
    }
}

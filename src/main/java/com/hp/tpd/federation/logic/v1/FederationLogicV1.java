/*
 * Carries out the federation operations through the federation and migration managers of the
 * TPDApi singleton. Reads check the session, and for a single federation also check that it is
 * managed. Changes go through change, which checks that the session may do the operation on every
 * affected system and then runs the manager call as a finished task through
 * FederationUtil.runTask. Migration requests pass problems before any task runs, and created,
 * imported or edited federations get a cluster link built from the request URI.
 */
package com.hp.tpd.federation.logic.v1;

import static com.hp.tpd.federation.logic.util.FederationUtil.body;
import static com.hp.tpd.federation.logic.util.FederationUtil.call;
import static com.hp.tpd.federation.logic.util.FederationUtil.cluster;

import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.federation.logic.interfaces.FederationLogic;
import com.hp.tpd.federation.logic.util.FederationUtil;
import com.hp.tpd.federation.uiview.v1.model.StorageArrayViewV1;
import com.hp.tpd.federation.web.v1.model.FederationClusterV1;
import com.hp.tpd.federation.web.v1.model.FederationCreateV1;
import com.hp.tpd.federation.web.v1.model.FederationUpgradeV1;
import com.hp.tpd.federation.web.v1.model.GetZonesForFederationArraysV1;
import com.hp.tpd.federation.web.v1.model.MigrationCreateV1;
import com.hp.tpd.federation.web.v1.model.MigrationSourceV1;
import com.hp.tpd.federation.web.v1.model.OIUImportConfigV1;
import com.hp.tpd.federation.web.v1.model.RecommendedZonesV1;
import com.hp.tpd.federation.web.v1.model.ValidateMigrationParamsV1;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.security.web.v1.model.federation.consistency.CheckFederationConsistencyResultV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.CheckFederationConsistencyV1;
import com.hp.tpd.security.web.v1.model.federation.consistency.CheckOIUFederationConsistencyResultV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDFederationManager;
import com.tpd.inform.api.TPDMigrationManager;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.federation.TPDFederation;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class FederationLogicV1 implements FederationLogic {

  private static TPDFederationManager manager() {
    return TPDApi.getInstance().getFederationManager();
  }

  private static TPDMigrationManager migrations() {
    return TPDApi.getInstance().getMigrationManager();
  }

  /**
   * Null lists from request bodies become a fresh empty list, so loops and permission checks need
   * no null tests.
   */
  private static <T> List<T> orEmpty(List<T> list) {
    return list == null ? new ArrayList<>() : list;
  }

  /**
   * Authorization comes first, so a forbidden request never reaches the lock or the manager.
   */
  private static ApplicationTaskResponse change(URI baseUri, String sessionToken, String uid,
      List<String> systems, TPDOperation operation, String name,
      FederationUtil.ArrayCall<String> work) throws BaseException {
    FederationUtil.validateOperationAuthorized(baseUri, sessionToken, uid, systems, operation);
    return FederationUtil.runTask(baseUri, name, work);
  }

  private static ApplicationTaskResponse link(ApplicationTaskResponse task, String cluster) {
    // Adds the federation's URI to the task under the name cluster.
    task.getApplicationTask().addLink("cluster", cluster);
    return task;
  }

  @Override
  public List<FederationClusterV1> getFederationClusterWrappers(URI baseUri, String sessionToken)
      throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    // Unmanaged federations are left out; the List return type narrows the interface's Object.
    return FederationUtil.federations().stream().filter(f -> f.managed)
        .map(FederationLogicV1::wrapper).collect(Collectors.toList());
  }

  private static FederationClusterV1 wrapper(TPDFederation federation) {
    // The member and source UID lists are copied, so the response does not share lists with the
    // TPDFederation.
    return new FederationClusterV1(federation.uuid, federation.name, federation.version,
        new ArrayList<>(federation.memberUIDs), new ArrayList<>(federation.migrationSourceUIDs));
  }

  @Override
  public FederationClusterV1 getFederationClusterWrapper(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    return wrapper(cluster(baseUri, sessionToken, clusterUID));
  }

  @Override
  public ApplicationTaskResponse createFederationCluster(URI baseUri, String sessionToken,
      JsonActionParameters<FederationCreateV1> parameters, URI requestUri) throws BaseException {
    // The session is checked before the body, so an unknown session fails even when no body is
    // sent.
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    FederationCreateV1 body = body(parameters, FederationCreateV1.class, null);
    // The UUID is made here and passed to saveFederation, so the link requestUri/uuid is known
    // before the task runs.
    String uuid = UUID.randomUUID().toString();
    // Permission is checked on the systems to be federated; a create that lists no systems checks
    // only the operation right.
    return link(change(baseUri, sessionToken, null, orEmpty(body.getSystemWWNs()),
        TPDOperation.FED_CREATE, "Create federation " + body.getName(), () -> "Created federation "
            + manager().saveFederation(uuid, body.getName(), body.getSystemWWNs()).name),
        requestUri + "/" + uuid);
  }

  @Override
  public ApplicationTaskResponse importFederationCluster(URI baseUri, String sessionToken,
      String federationUuid, JsonActionParameters<FederationCreateV1> parameters, URI requestUri)
      throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    TPDFederation federation = call(() -> manager().getFederation(federationUuid));
    // Only federations that are known but not yet managed can be imported; a managed one gives
    // 409.
    if (federation.managed) {
      throw new BaseException(federation.name + " is managed already", 409);
    }
    // The body is optional; without one the name comes from an empty FederationCreateV1.
    String name = body(parameters, FederationCreateV1.class, new FederationCreateV1()).getName();
    // The link drops everything from the first semicolon of the request URI on, so a/b;x=1 gives
    // a/b/ followed by the UUID.
    return link(change(baseUri, sessionToken, federationUuid, federation.memberUIDs,
        TPDOperation.FED_CREATE, "Import federation " + federation.name, () -> "Imported federation "
            + manager().saveFederation(federationUuid, name, null).name),
        requestUri.toString().split(";")[0] + "/" + federationUuid);
  }

  @Override
  public ApplicationTaskResponse editFederationCluster(URI baseUri, String sessionToken,
      String clusterUID, JsonActionParameters<FederationCreateV1> parameters, URI requestUri)
      throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    FederationCreateV1 body = body(parameters, FederationCreateV1.class, null);
    // Current members plus the requested systems, so the session needs rights both on the systems
    // it has now and on the ones being added.
    List<String> systems = new ArrayList<>(federation.memberUIDs);
    systems.addAll(orEmpty(body.getSystemWWNs()));
    return link(change(baseUri, sessionToken, clusterUID, systems, TPDOperation.FED_EDIT,
        "Edit federation " + federation.name, () -> "Edited federation "
            + manager().saveFederation(clusterUID, body.getName(), body.getSystemWWNs()).name),
        requestUri.toString());
  }

  @Override
  public ApplicationTaskResponse deleteFederationCluster(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    return change(baseUri, sessionToken, clusterUID, federation.memberUIDs,
        TPDOperation.FED_DELETE, "Delete federation " + federation.name,
        () -> "Deleted federation " + manager().deleteFederation(clusterUID).name);
  }

  @Override
  public List<StorageArrayViewV1> getFederationSystemInfos(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    return FederationUtil.arrayViews(cluster(baseUri, sessionToken, clusterUID).memberUIDs);
  }

  @Override
  public List<StorageArrayViewV1> getMigrationSourceSystemInfos(URI baseUri, String sessionToken,
      String clusterUID) throws BaseException {
    return FederationUtil.arrayViews(
        cluster(baseUri, sessionToken, clusterUID).migrationSourceUIDs);
  }

  @Override
  public ApplicationTaskResponse addMigrationSource(URI baseUri, String sessionToken,
      String clusterUID, JsonActionParameters<MigrationSourceV1> parameters) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    // Only the body's systemWWN is used, and permission is checked on the members, not on the
    // source.
    String source = body(parameters, MigrationSourceV1.class, null).getSystemWWN();
    return change(baseUri, sessionToken, clusterUID, federation.memberUIDs, TPDOperation.FED_EDIT,
        "Add migration source to " + federation.name, () -> "Added migration source "
            + manager().setMigrationSource(clusterUID, source, true).name);
  }

  @Override
  public ApplicationTaskResponse deleteMigrationSource(URI baseUri, String sessionToken,
      String clusterUID, String arrayUID, boolean oiuDeleteAuth) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    ApplicationTaskResponse task = change(baseUri, sessionToken, clusterUID,
        federation.memberUIDs, TPDOperation.FED_EDIT, "Remove migration source from "
            + federation.name, () -> "Removed migration source "
            + manager().setMigrationSource(clusterUID, arrayUID, false).name);
    // This runs after the removal task has finished, so credentials are dropped only when the
    // removal did not throw.
    if (oiuDeleteAuth) {
      FederationUtil.store(arrayUID, null);
    }
    return task;
  }

  @Override
  public List<String> validateMigrationParams(URI baseUri, String sessionToken,
      JsonActionParameters<ValidateMigrationParamsV1> parameters) throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    // A ValidateMigrationParamsV1 is passed where a MigrationCreateV1 is expected, so it must be
    // that type or a subtype; the null federation goes to validateMigration as it is.
    return problems(null, body(parameters, ValidateMigrationParamsV1.class, null));
  }

  private static List<String> problems(TPDFederation federation, MigrationCreateV1 migration) {
    List<String> problems = new ArrayList<>();
    // Every problem is collected instead of stopping at the first, so a caller sees them all in
    // one reply.
    if (orEmpty(migration.getDestinations()).isEmpty()) {
      problems.add("A migration needs a destination");
    }
    // Holds the item names seen so far across all destinations. Set.add returns false on a repeat,
    // so an item under two destinations, or twice under one, adds the two-destinations message
    // once for each repeat.
    Set<String> named = new HashSet<>();
    for (MigrationCreateV1.Destination destination : orEmpty(migration.getDestinations())) {
      orEmpty(destination.getItems()).stream().filter(item -> !named.add(item))
          .forEach(item -> problems.add(item + " is named for two destinations"));
      // The manager checks each destination on its own, and its messages are appended.
      problems.addAll(migrations().validateMigration(federation, migration.getSourceSystemWWN(),
          destination.getSystemWWN(), migration.getMigrationType(), migration.getResourceType(),
          destination.getItems()));
    }
    return problems;
  }

  @Override
  public CheckFederationConsistencyResultV1 checkFederationConsistency(URI baseUri,
      String sessionToken, String clusterUID,
      JsonActionParameters<CheckFederationConsistencyV1> parameters) throws BaseException {
    // Called only for the session check and the 404 on an unmanaged federation.
    cluster(baseUri, sessionToken, clusterUID);
    // The body is optional; a missing checkTypes becomes ~0, with every bit set.
    Integer types = body(parameters, CheckFederationConsistencyV1.class,
        new CheckFederationConsistencyV1()).checkTypes;
    return new CheckFederationConsistencyResultV1(
        call(() -> manager().checkConsistency(clusterUID, types == null ? ~0 : types)));
  }

  @Override
  public CheckOIUFederationConsistencyResultV1 checkOIUFederationConsistency(URI baseUri,
      URI requestUri, String sessionToken, String clusterUID, Integer checkTypes,
      String oiuArrayType, String sourceSystemWWN,
      JsonActionParameters<OIUImportConfigV1> parameters) throws BaseException {
    cluster(baseUri, sessionToken, clusterUID);
    OIUImportConfigV1 config = body(parameters, OIUImportConfigV1.class, new OIUImportConfigV1());
    // Without a body, volumes and hosts come from an empty OIUImportConfigV1, and a null
    // checkTypes becomes ~0.
    return new CheckOIUFederationConsistencyResultV1(call(() -> manager().checkOIUConsistency(
        clusterUID, sourceSystemWWN, oiuArrayType, config.getVolumes(), config.getHosts(),
        checkTypes == null ? ~0 : checkTypes)), sourceSystemWWN, oiuArrayType);
  }

  /** One task a destination, once nothing stands in the way of any. */
  @Override
  public List<ApplicationTaskResponse> createMigration(URI baseUri, String sessionToken,
      String clusterUID, JsonActionParameters<MigrationCreateV1> parameters) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    // Authorization on all members comes before the body is read, so a forbidden caller is refused
    // even when the body is bad.
    FederationUtil.validateOperationAuthorized(baseUri, sessionToken, clusterUID,
        federation.memberUIDs, TPDOperation.MIGRATION_CREATE);
    MigrationCreateV1 migration = body(parameters, MigrationCreateV1.class, null);
    List<String> problems = problems(federation, migration);
    // All problems are joined with a semicolon into one 400, and no migration starts while any
    // remain.
    if (!problems.isEmpty()) {
      throw new BaseException(String.join("; ", problems), 400);
    }
    List<ApplicationTaskResponse> tasks = new ArrayList<>();
    // Destinations is non-empty here, since problems reports an empty list. Each task runs to the
    // end before the next starts; if one throws, the earlier migrations have already started and
    // no list is returned.
    for (MigrationCreateV1.Destination destination : migration.getDestinations()) {
      tasks.add(FederationUtil.runTask(baseUri, "Migrate " + migration.getResourceType() + " from "
          + migration.getSourceSystemWWN() + " to " + destination.getSystemWWN(),
          () -> "Started migration " + migrations().createMigration(federation,
              migration.getSourceSystemWWN(), destination.getSystemWWN(),
              migration.getMigrationType(), migration.getResourceType(),
              destination.getItems()).uid));
    }
    return tasks;
  }

  @Override
  public RecommendedZonesV1 getRecommendedZones(URI baseUri, String sessionToken,
      JsonActionParameters<GetZonesForFederationArraysV1> parameters) throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    // Gives zones for every ordered pair of the listed arrays in one result, with a null first
    // argument where getRecZonesForMigrationSource passes a member UID.
    return new RecommendedZonesV1(null, FederationUtil.zones(FederationUtil.arrays(orEmpty(
        body(parameters, GetZonesForFederationArraysV1.class, null).getSystemWWNs()))));
  }

  @Override
  public List<RecommendedZonesV1> getRecZonesForMigrationSource(URI baseUri, String sessionToken,
      String clusterUID, JsonActionParameters<MigrationSourceV1> parameters) throws BaseException {
    TPDFederation federation = cluster(baseUri, sessionToken, clusterUID);
    String sourceUID = body(parameters, MigrationSourceV1.class, null).getSystemWWN();
    // getAnyArray lets the source be an external array. The result holds one entry per member,
    // zoning the source's host ports to that member's peer ports.
    TPDStorageArray source = call(() -> manager().getAnyArray(sourceUID));
    return FederationUtil.arrays(federation.memberUIDs).stream()
        .map(member -> new RecommendedZonesV1(member.uid, FederationUtil.zones(source, member)))
        .collect(Collectors.toList());
  }

  @Override
  public void scanFederationMigrations(URI baseUri, String sessionToken) throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    // The flag is set only after the scan returns without throwing.
    migrations().scanMigrations();
    FederationUtil.setMigrationsScanned(true);
  }

  /** The federation to upgrade is the one the body names. */
  @Override
  public ApplicationTaskResponse upgradeFederationCluster(URI baseUri, String sessionToken,
      JsonActionParameters<FederationUpgradeV1> parameters) throws BaseException {
    // The body is required and must name a managed federation; authorization then covers all its
    // members. The task message uses whatever upgradeFederation returns as the version.
    TPDFederation federation = cluster(baseUri, sessionToken,
        body(parameters, FederationUpgradeV1.class, null).getFederationUID());
    return change(baseUri, sessionToken, federation.uuid, federation.memberUIDs,
        TPDOperation.FED_EDIT, "Upgrade federation " + federation.name, () -> federation.name
            + " upgraded to version " + manager().upgradeFederation(federation.uuid));
  }
}

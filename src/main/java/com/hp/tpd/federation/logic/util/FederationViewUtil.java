package com.hp.tpd.federation.logic.util;

import static com.hp.tpd.federation.logic.util.FederationUtil.call;

import com.hp.tpd.federation.uiview.v1.model.StorageArrayViewV1;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.federation.TPDFederation;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Lookups and conversions the federation logic modules share. */
public class FederationViewUtil {

  /** The federations on the arrays, managed here or not. */
  public static List<TPDFederation> federations() {
    synchronized (TPDApi.getInstance()) {
      return new ArrayList<>(TPDApi.getInstance().federations);
    }
  }

  /** A federation managed here; 404 if there is none with the UUID. */
  public static TPDFederation cluster(String uuid) throws BaseException {
    TPDFederation federation =
        call(() -> TPDApi.getInstance().getFederationManager().getFederation(uuid));
    if (!federation.managed) {
      throw new BaseException("Federation " + uuid + " not found", 404);
    }
    return federation;
  }

  /** The federation managed here under the UUID, once the session is known. */
  public static TPDFederation cluster(URI baseUri, String sessionToken, String uuid)
      throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    return cluster(uuid);
  }

  /** The member systems of each federation managed here, by federation UUID. */
  public static Map<String, List<String>> federationSystemWWNsMap(URI baseUri,
      String sessionToken) throws BaseException {
    SessionCommunicator.getSessionContext(baseUri, sessionToken);
    Map<String, List<String>> map = new LinkedHashMap<>();
    federations().stream().filter(f -> f.managed)
        .forEach(f -> map.put(f.uuid, new ArrayList<>(f.memberUIDs)));
    return map;
  }

  public static TPDStorageArray array(String uid) throws BaseException {
    return call(() -> TPDApi.getStorageArrayByUID(uid));
  }

  public static List<TPDStorageArray> arrays(List<String> uids) throws BaseException {
    List<TPDStorageArray> arrays = new ArrayList<>();
    for (String uid : uids) {
      arrays.add(array(uid));
    }
    return arrays;
  }

  public static StorageArrayViewV1 arrayView(TPDStorageArray array) {
    return new StorageArrayViewV1(array.uid, array.name, array.model, array.osVersion,
        array.arrayType);
  }

  /** The arrays or external arrays. */
  public static List<StorageArrayViewV1> arrayViews(List<String> uids) throws BaseException {
    List<StorageArrayViewV1> views = new ArrayList<>();
    for (String uid : new ArrayList<>(uids)) {
      views.add(arrayView(call(() -> TPDApi.getInstance().getFederationManager().getAnyArray(uid))));
    }
    return views;
  }
}

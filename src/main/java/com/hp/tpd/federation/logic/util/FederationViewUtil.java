package com.hp.tpd.federation.logic.util;

import com.hp.tpd.federation.uiview.v1.model.StorageArrayViewV1;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.federation.TPDFederation;

import java.util.ArrayList;
import java.util.List;

/** Lookups and conversions the federation view logic shares. */
public class FederationViewUtil {

  /** The federations on the arrays, managed here or not. */
  public static List<TPDFederation> federations() {
    synchronized (TPDApi.getInstance()) {
      return new ArrayList<>(TPDApi.getInstance().federations);
    }
  }

  /** A federation managed here; 404 if there is none with the UUID. */
  public static TPDFederation cluster(String uuid) throws BaseException {
    for (TPDFederation federation : federations()) {
      if (federation.managed && federation.uuid.equals(uuid)) {
        return federation;
      }
    }
    throw new BaseException("Federation " + uuid + " not found", 404);
  }

  public static TPDStorageArray array(String uid) throws BaseException {
    try {
      return TPDApi.getStorageArrayByUID(uid);
    } catch (TPDException e) {
      throw FederationUtil.toBaseException(e);
    }
  }

  public static List<TPDStorageArray> arrays(List<String> uids) throws BaseException {
    List<TPDStorageArray> arrays = new ArrayList<>();
    for (String uid : uids) {
      arrays.add(array(uid));
    }
    return arrays;
  }

  public static StorageArrayViewV1 arrayView(TPDStorageArray array) {
    StorageArrayViewV1 view = new StorageArrayViewV1();
    view.setUID(array.uid);
    view.setName(array.name);
    view.setModel(array.model);
    view.setOsVersion(array.osVersion);
    view.setArrayType(array.arrayType);
    return view;
  }

  public static List<StorageArrayViewV1> arrayViews(List<String> uids) throws BaseException {
    List<StorageArrayViewV1> views = new ArrayList<>();
    for (TPDStorageArray array : arrays(uids)) {
      views.add(arrayView(array));
    }
    return views;
  }
}

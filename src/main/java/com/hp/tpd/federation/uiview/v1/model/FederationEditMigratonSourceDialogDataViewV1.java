package com.hp.tpd.federation.uiview.v1.model;

/** The data of the dialog that edits a migration source of a federation. */
public class FederationEditMigratonSourceDialogDataViewV1 {
}

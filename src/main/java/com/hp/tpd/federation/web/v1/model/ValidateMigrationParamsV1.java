/*
 * Takes the same body as MigrationCreateV1, for the validate call.
 */
package com.hp.tpd.federation.web.v1.model;

public class ValidateMigrationParamsV1 extends MigrationCreateV1 {
}

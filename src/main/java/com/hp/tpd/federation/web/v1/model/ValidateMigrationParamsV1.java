package com.hp.tpd.federation.web.v1.model;

/**
 * A planned migration, as it would be created.
 */
public class ValidateMigrationParamsV1 extends MigrationCreateV1 {
}

package com.hp.tpd.federation.uiview.v1.model.Migration;

/** The CPGs of the migration destinations and their capacity. */
public class DestinationCpgCapacityViewV1 {
}

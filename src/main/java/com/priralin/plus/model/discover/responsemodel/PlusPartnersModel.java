/*
 * Groups six string values for one partner entry: stamp and deal counts, name, sub-name, distance
 * and partner type, all kept as text.
 */
package com.priralin.plus.model.discover.responsemodel;

public class PlusPartnersModel {

    private String stampCount;

    private String dealCount;

    private String name;

    private String subName;

    private String distance;

    private String partnerType;


}

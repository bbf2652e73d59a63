/*
 * Integer region codes, held as instance fields numbered 1 through 8, with 0 left free as the
 * no-region value.
 */
package com.gateway.client;

/**
 * Application region codes (0 is no region and is rejected by GatewayClient.initialize).
 */
public class RegionCode {

    public int korea = 1;

    public int japan = 2;

    public int taiwan = 3;

    public int china = 4;

    public int europe = 5;

    public int apSoutheast1 = 6;

    public int apSoutheast2 = 7;

    public int development = 8;
}

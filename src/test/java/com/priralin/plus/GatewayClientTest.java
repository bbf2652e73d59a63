/*
 * Runs GatewayExample.initialize against the backend that BackendTest provides. With region 6 it
 * sends one request, whose recorded fields are checked, and returns the refusal as an onError
 * line. With region 0 it returns an onError line, and the recorded request count stays at one.
 */
package com.priralin.plus;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A caller's GatewayClient.initialize against the gateway stand-in, which refuses every licence. */
@RunWith(RobolectricTestRunner.class)
public class GatewayClientTest extends BackendTest {

    @Test
    public void requestReachesTheStandInAndItsRefusalReachesOnError_regionZeroSendsNothing() throws Exception {
        // The gateway address reaches the code through a system property, which is set before
        // initialize runs.
        System.setProperty("plus.gateway.url", server.gatewayUrl());
        assertEquals(List.of("onError E401 License p-plus-sg is not accepted for com.ntuclink.plus"), GatewayExample.initialize(6, "p-plus-sg"));
        JsonArray received = server.state().getAsJsonArray("gateway");
        assertEquals(1, received.size());
        JsonObject sent = received.get(0).getAsJsonObject();
        assertEquals("p-plus-sg", sent.get("page").getAsString());
        // The description is recorded form-encoded, with a plus for each space and %26 for the
        // ampersand.
        assertEquals("Points+top-up+%26+pay", sent.get("description").getAsString());
        assertEquals("M-1001", sent.get("merchant").getAsString());

        assertEquals(List.of("onError ESP01 Region Code가 적절하지 않습니다."), GatewayExample.initialize(0, "p-plus-sg"));
        assertEquals(1, received.size());
    }
}

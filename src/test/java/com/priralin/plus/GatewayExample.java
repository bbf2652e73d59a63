/*
 * Drives GatewayClient.initialize as app code would and collects each listener callback as a
 * string. It serves both as a program run through AppHost.run and as the helper GatewayClientTest
 * calls. The test method starts its own server, points plus.gateway.url at it, calls initialize
 * once with a real region and once with region 0, then prints the results and what the server
 * recorded.
 */
package com.priralin.plus;

import com.gateway.client.GatewayClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The README's gateway example: a caller's GatewayClient.initialize against the gateway stand-in on
 * this machine, which refuses every licence, then with region 0, which the client refuses itself
 * without sending anything. Prints what each listener call got and the requests the stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayExample {

    public static void main(String[] args) {
        AppHost.run(GatewayExample.class);
    }

    @Test
    public void initialize() throws Exception {
        BackendServer server = new BackendServer("stubs/backend/seed.json", Duration.ofHours(1).toMillis());
        // The returned backend URL is not used here; only the gateway URL is set.
        server.start();
        System.setProperty("plus.gateway.url", server.gatewayUrl());
        try {
            // The region code is read from the options field of a fresh GatewayClient.
            System.out.println("Region apSoutheast1, licence p-plus-sg: " + initialize(new GatewayClient().options.apSoutheast1, "p-plus-sg"));
            System.out.println("Region 0: " + initialize(0, "p-plus-sg"));
            System.out.println("Gateway stand-in received: " + server.state().get("gateway"));
        } finally {
            server.stop();
        }
    }

    /** Calls initialize as a caller would and returns what its listener got, once it got something. */
    public static List<String> initialize(int regionCode, String licenseId) throws Exception {
        List<String> results = new ArrayList<>();
        GatewayClient client = new GatewayClient();
        // Set before initialize; the server records this text as the request's "description".
        client.setDescription("Points top-up & pay");
        // "M-1001" is recorded by the server as "merchant", and the licence id as "page".
        client.initialize(RuntimeEnvironment.getApplication(), regionCode, licenseId, "member-1001", "plus://payment/return",
                "M-1001", "auth-1001", new JSONObject().put("amount", 25), new GatewayClient.ResultListener() {
                    @Override
                    public void onSuccess(String page) {
                        results.add("onSuccess " + page);
                    }

                    @Override
                    public void onError(String resCd, String resMsg) {
                        results.add("onError " + resCd + " " + resMsg);
                    }
                });
        AppHost.await(() -> !results.isEmpty());
        return results;
    }
}

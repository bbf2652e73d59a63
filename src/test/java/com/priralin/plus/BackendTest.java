/*
 * Gives each test method a fresh BackendServer loaded from the seed file, started before the
 * method and stopped after it, with the app's backend and analytics URLs pointing at it.
 * Subclasses read and change the server's state through the protected field.
 */
package com.priralin.plus;

import org.junit.After;
import org.junit.Before;

import backend.BackendServer;

/** Base of the tests that run the app against the backend stand-in on this machine. */
public abstract class BackendTest {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // 60_000 is 60 seconds in milliseconds, shorter than the hour AppHost passes.
        server = new BackendServer("stubs/backend/seed.json", 60_000);
        System.setProperty("plus.backend.url", server.start());
        System.setProperty("plus.analytics.url", server.analyticsUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }
}

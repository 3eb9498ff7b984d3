/*
 * Each test first calls host.Routing.onThisApp, then starts a fresh ReaderServer on the default
 * port, and stops that same server after the test.
 */
package com.dalreria.reader;

import org.junit.After;
import org.junit.Before;

import server.ReaderServer;

/**
 * A test class whose tests each run against the local server (stubs/server) at the app's base URL, with the
 * app's routing and activity tracking on this test's Application.
 */
public abstract class LocalServerTest {
    protected ReaderServer server;

    @Before
    public void startServer() throws Exception {
        host.Routing.onThisApp();
        server = ReaderServer.start(ReaderServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}

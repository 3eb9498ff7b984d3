package com.dalreria.reader;

import org.junit.After;
import org.junit.Before;

import server.ReaderServer;

/** A test class whose tests each run against the local server (stubs/server) at the app's base URL. */
public abstract class LocalServerTest {
    protected ReaderServer server;

    @Before
    public void startServer() throws Exception {
        server = ReaderServer.start(ReaderServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}

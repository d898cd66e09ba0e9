package com.evmeno.assist.module.main.insmarket;

import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.server.Store;
import com.evmeno.assist.server.StubServer;

import java.io.IOException;

/** Starts a server stand-in of a test's own, whose store the test reads. */
public class Ui {

    public static StubServer ownServer(Store store) throws IOException {
        StubServer server = new StubServer(store);
        System.setProperty(RetrofitClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.start(0) + "/");
        RetrofitClient.reset();
        return server;
    }
}

package com.alsavo;

import com.facebook.soloader.SoLoader;

import java.io.IOException;

import shopserver.ShopServer;

/**
 * Robolectric's application for the tests: the host has no native library folder, so SoLoader
 * goes into test mode before Fresco starts; the stand-in shop server runs in-process on a free
 * port, and Constant points at it. The app's own set-up then runs as on a phone.
 */
public class TestMyApplication extends MyApplication {

    public static ShopServer server;

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("shop.server.url", server.baseUrl());
        }
        super.onCreate();
    }
}

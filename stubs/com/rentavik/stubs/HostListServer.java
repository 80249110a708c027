/*
 * Stand-in of the Rentavik server-list server, for tests and the example: a JDK HttpServer on a
 * loopback port. Every GET under /ips/ is answered with the JSON array of the addresses it was
 * started with; other paths answer 404.
 */
package com.rentavik.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves a list of server addresses.
 */
public final class HostListServer implements HttpHandler {

    private final HttpServer mServer;

    private final byte[] mBody;

    private final AtomicInteger mRequestCount = new AtomicInteger();

    private HostListServer(String[] addresses) throws IOException {
        mBody = new Gson().toJson(addresses).getBytes(StandardCharsets.UTF_8);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/ips/", this);
        mServer.start();
    }

    /**
     * Starts a server answering these addresses.
     */
    public static HostListServer start(String... addresses) throws IOException {
        return new HostListServer(addresses);
    }

    /**
     * @return "host:port" of this server, for the rentavik.host setting
     */
    public String getHost() {
        return mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
    }

    /**
     * @return how many lists were asked for
     */
    public int getRequestCount() {
        return mRequestCount.get();
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        mRequestCount.incrementAndGet();
        exchange.sendResponseHeaders(200, mBody.length);
        OutputStream body = exchange.getResponseBody();
        body.write(mBody);
        body.close();
    }
}

package com.renravik.drivers.net.model;

import ze.b_2;

/**
 * Reply to connecting an app id, carrying a jwt and a message from the server.
 */
public class ConnectAppToIdResponse {
    @b_2("jwt")
    private final String jwt;
    @b_2("serverMessage")
    private final String serverMessage;

    public ConnectAppToIdResponse(String jwt, String serverMessage) {
        this.jwt = jwt;
        this.serverMessage = serverMessage;
    }

    public String getJwt() {
        return jwt;
    }

    public String getServerMessage() {
        return serverMessage;
    }
}

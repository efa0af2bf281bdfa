/*
 * Immutable reply to the connect call carrying a JWT string and a server message, both read from
 * camelCase keys and exposed only through getters.
 */
package com.renravik.drivers.net.model;

import com.google.gson.annotations.SerializedName;

public class ConnectAppToIdResponse {
    @SerializedName("jwt")
    private final String jwt;
    @SerializedName("serverMessage")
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

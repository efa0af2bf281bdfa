/*
 * Generic envelope holding a status string, a payload of type T and a server time string, all
 * replaceable through setters.
 */
package com.renravik.drivers.net.model;

import com.google.gson.annotations.SerializedName;

public class FleetControlDataResponse<T> {
    @SerializedName("status")
    private String status;
    /**
     * Because of type erasure, Gson builds the intended T only when given the full parameterized
     * type, for example through a TypeToken; otherwise objects arrive as maps.
     */
    @SerializedName("data")
    private T data;
    @SerializedName("serverTime")
    private String serverTime;

    public FleetControlDataResponse(String status, T data, String serverTime) {
        this.status = status;
        this.data = data;
        this.serverTime = serverTime;
    }

    public T getData() {
        return data;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getStatus() {
        return status;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Wraps one TachoHours payload with a status string and a server timestamp string; the constructor
 * and setters store values exactly as given, with no checks.
 */
package com.renravik.drivers.net.model;

public class TachoHoursResponse {

    private String status;
    private TachoHours data;
    private String serverTimestamp;

    public TachoHoursResponse(String p_status, TachoHours p_data, String p_serverTimestamp) {
        this.status = p_status;
        this.data = p_data;
        this.serverTimestamp = p_serverTimestamp;
    }

    public TachoHours getData() {
        return data;
    }

    public String getServerTimestamp() {
        return serverTimestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setData(TachoHours tachoHours) {
        this.data = tachoHours;
    }

    public void setServerTimestamp(String serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

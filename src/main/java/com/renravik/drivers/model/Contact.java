/*
 * Gson model of one contact. The SerializedName annotations map the capitalised JSON names onto
 * the fields, and the getters expose them without setters.
 */
package com.renravik.drivers.model;

import com.google.gson.annotations.SerializedName;

/**
 * A person the driver can call or mail, from the Fleet Control API (GET api/Contact); the
 * contact list sorts by name, and a blank phone or e-mail hides its button.
 */
public class Contact {
    /**
     * A field absent from the JSON stays null.
     */
    @SerializedName("Name")
    private String name;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Email")
    private String email;

    public Contact(String name, String phone, String email) {
        this.name = name;
        this.phone = phone;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}

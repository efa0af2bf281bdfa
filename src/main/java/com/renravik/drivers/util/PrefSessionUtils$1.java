/*
 * Gson type token that keeps the full generic type ArrayList<Contact>, which erasure would
 * otherwise lose.
 */
package com.renravik.drivers.util;

import com.renravik.drivers.model.Contact;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PrefSessionUtils$1 extends TypeToken<ArrayList<Contact>> {
    public PrefSessionUtils$1() {
    }
}

package com.google.firebase.auth;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Stand-in for Firebase Authentication's ID token result (see FirebaseAuth). */
public class GetTokenResult {

    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * The token's claims: the payload of a JWT ("header.payload.signature", Base64url JSON); a
     * token of another form has none.
     */
    public Map<String, Object> getClaims() {
        Map<String, Object> claims = new HashMap<>();
        String[] parts = token != null ? token.split("\\.") : new String[0];
        if (parts.length >= 2) {
            try {
                JSONObject payload = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
                for (Iterator<String> keys = payload.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    claims.put(key, payload.get(key));
                }
            } catch (Exception ignored) {
                // not a JWT: no claims
            }
        }
        return claims;
    }
}

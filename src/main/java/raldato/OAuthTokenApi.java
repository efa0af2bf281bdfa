package raldato;

import okhttp3.RequestBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.google.gson.JsonObject;

/**
 * Retrofit service for the OAuth 2.0 token endpoint.
 */
public interface OAuthTokenApi {

    /**
     * POST /oauth/token
     * Obtain an access token.
     */
    @POST("/oauth/token")
    Call<JsonObject> requestToken(
            @Body RequestBody body
    );
}

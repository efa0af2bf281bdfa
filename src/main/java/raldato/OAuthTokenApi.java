package raldato;

import ak.f0_2;

import gl.h_2;

import jl.a_2;
import jl.o_2;

import ye.t_2;

/**
 * Retrofit service for the OAuth 2.0 token endpoint.
 */
public interface OAuthTokenApi {

    /**
     * POST /oauth/token
     * Obtain an access token.
     */
    @o_2("/oauth/token")
    h_2<t_2> requestToken(
            @a_2 f0_2 body
    );
}

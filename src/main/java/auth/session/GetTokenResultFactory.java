/*
 * Wraps a raw token string in a ParsedToken together with the claims parsed from it.
 */
package auth.session;

import com.google.android.gms.internal.firebase_auth_api.zzxw;

import java.util.HashMap;
import java.util.Map;

import account.ParsedToken;
import logging.Logger;

public abstract class GetTokenResultFactory {

  public static final Logger logger = new Logger("GetTokenResultFactory");

  public static ParsedToken fromToken(String token) {
    Map claims;
    try {
      // Parse claims from the token
      claims = LineSequence.parseClaims(token);
    } catch (zzxw e) {
      logger.warn(e, "Error parsing token claims");
      claims = new HashMap();
    }

    ParsedToken parsedToken = new ParsedToken();
    parsedToken.token = token;
    parsedToken.claims = claims;
    return parsedToken;
  }
}

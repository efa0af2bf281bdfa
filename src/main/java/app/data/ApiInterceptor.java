/*
 * Sets up OkHttp calls in one of two ways, chosen once by the constructor's mode. Mode 0 logs the
 * request body, then logs the response body with the time the call took. Because reading the body
 * uses it up, that branch rebuilds the response with a fresh copy of the body. Any other mode adds
 * a Basic Authorization header and JSON Accept and Content-Type headers, then proceeds without
 * logging.
 */
package app.data;

import android.text.TextUtils;

import com.renravik.drivers.util.AppLog;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ByteString;

public final class ApiInterceptor implements Interceptor {
   /**
    * 0 selects the logging branch; every other value selects the header branch, so there are only
    * two behaviours.
    */
   public final int mode;

   public ApiInterceptor(int mode) {
      this.mode = mode;
   }

   @Override
   public final Response intercept(Interceptor.Chain chain) throws IOException {
      switch (mode) {
         case 0: {
            Request request = chain.request();
            Buffer requestBuffer = new Buffer();
            RequestBody requestBody = request.body();
            if (requestBody != null) {
               requestBody.writeTo(requestBuffer);
               String requestBodyString = requestBuffer.readUtf8();
               if (!kotlin.text.StringsKt.isBlank(requestBodyString)) {
                  AppLog.infoWithData("LoggingInterceptor",
                        String.format("sending request to %s (method: %s)", request.url(), request.method()),
                        requestBodyString);
               }
            }
            // The timer covers only chain.proceed, meaning later interceptors plus the network,
            // and not the request logging above.
            long requestTimeNs = System.nanoTime();
            Response response = chain.proceed(request);
            long responseTimeNs = System.nanoTime();
            ResponseBody responseBody = response.body();
            String responseBodyString = responseBody.string();
            // For example, a gap of 12,345,678 ns gives 12.345678 ms, which "%.1f" prints as 12.3,
            // or 12,3 under a comma-decimal default locale.
            double elapsedMs = (responseTimeNs - requestTimeNs) / 1000000.0;

            if (!TextUtils.isEmpty(responseBodyString)) {
               AppLog.debugWithData("RESPONSE",
                     String.format(Locale.getDefault(), "%.1fms %s", elapsedMs, response),
                     responseBodyString);
            }

            // The body was consumed for logging, so the response gets a fresh copy of it.
            Response.Builder responseBuilder = response.newBuilder();
            // The new body keeps the original content type, so converters further down see the
            // same media type as before.
            responseBuilder.body(
                  ResponseBody.create(responseBody.contentType(), responseBodyString.getBytes()));
            return responseBuilder.build();
         }
         default: {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            Charset charset = StandardCharsets.ISO_8859_1;
            String username = "API_USERNAME_PLACEHOLDER";
            String password = "API_PASSWORD_PLACEHOLDER";
            if (charset == null) {
               throw new IllegalArgumentException("charset == null");
            }
            // The credentials are joined as "user:password", encoded as ISO-8859-1 bytes and then
            // base64, so for example "a:b" becomes the header value "Basic YTpi".
            ByteString basicAuth = ByteString.of((username + ":" + password).getBytes(charset));
            // addHeader appends rather than replaces, so an Authorization header already on the
            // request stays alongside this one.
            requestBuilder.addHeader("Authorization", "Basic " + basicAuth.base64());
            requestBuilder.addHeader("Accept", "application/json");
            requestBuilder.addHeader("Content-Type", "application/json");
            return chain.proceed(requestBuilder.build());
         }
      }
   }
}

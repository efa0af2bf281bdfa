/*
 * Adds authentication to OkHttp requests and logs the traffic, with two behaviours chosen by the
 * constructor used. The boolean-only constructor selects mode 0, which can attach the signed-in
 * Firebase user's ID token as a Bearer header. It then logs the request as JSON with credentials
 * masked, sends it and logs the response according to its content type. The Context constructor
 * selects mode 1, which puts a device token into the request through addDeviceToken. On a 401 it
 * registers the device again under a lock, stores any new token in preferences and retries once.
 * The shared field context holds a FirebaseAuth in mode 0 and an application Context in mode 1,
 * and each branch casts it to match.
 */
package app.data;

import android.content.Context;
import android.text.TextUtils;

import app.bootstrap.LnvJson;
import app.event.json.DeviceInfoClient;
import app.log.LogLevel;
import app.log.MessageCategory;
import app.talberia.util.TalbeRiaUtils;

import org.joda.time.format.DateTimeFormatter;

import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import com.renravik.drivers.util.OptionsReader;

import java.io.IOException;
import java.util.Locale;


import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import retrofit2.Invocation;

public final class AuthInterceptor implements Interceptor {
   /**
    * In mode 0 this decides whether a Firebase token is attached. In mode 1 it is passed to
    * addDeviceToken as externalAttribute and decides where in a JSON body the device token goes.
    */
   public final boolean retryOnUnauthorized;
   /**
    * Its type depends on mode, so a cast only works in the branch that matches the constructor
    * used.
    */
   public final Object context;
   public final int mode;

   public AuthInterceptor(Context context, boolean retryOnUnauthorized) {
      mode = 1;
      Intrinsics.checkNotNullParameter(context, "context");
      this.retryOnUnauthorized = retryOnUnauthorized;
      // The application Context is kept rather than the caller's Context, because the interceptor
      // can outlive a shorter-lived Context such as an Activity.
      this.context = context.getApplicationContext();
   }

   public AuthInterceptor(boolean retryOnUnauthorized) {
      mode = 0;
      context = FirebaseAuth.getInstance();
      this.retryOnUnauthorized = retryOnUnauthorized;
   }

   /**
    * Returns the request with the current device token added. GET requests get a DeviceToken query
    * parameter. PUT and POST requests have their JSON body re-parsed and re-serialized with the
    * token inside. Any other method is returned unchanged.
    */
   public static Request addDeviceToken(Context context, Request request, boolean externalAttribute) throws IOException {
      Request processedRequest = request;
      String method = request.method();

      if (Intrinsics.areEqual(method, "GET")) {
         Request.Builder getRequestBuilder = request.newBuilder();

         HttpUrl.Builder urlBuilder = request.url().newBuilder();

         String attributeKey = "DeviceToken";
         // Drop any existing DeviceToken query parameters before adding the current one.
         urlBuilder.removeAllQueryParameters(attributeKey);

         urlBuilder.addQueryParameter("DeviceToken", TalbeRiaUtils.getDeviceToken(context));

         getRequestBuilder.url(urlBuilder.build());
         processedRequest = getRequestBuilder.build();
      }
      else if (Intrinsics.areEqual(method, "PUT") || Intrinsics.areEqual(method, "POST")) {
         // The body is copied into a buffer so it can be parsed as text. The request is then
         // rebuilt with a new body instead of reusing the old one.
         Buffer requestBuffer = new Buffer();
         RequestBody requestBody = request.body();
         if (requestBody != null) {
            requestBody.writeTo(requestBuffer);
         }

         String requestJsonBody = requestBuffer.readUtf8();
         JsonObject jsonObject;

         // With externalAttribute set, the token is added as "x-DeviceToken" on the object that
         // OptionsReader returns for "externalAttributes". Otherwise it becomes a top-level
         // "deviceToken" property.
         if (externalAttribute) {
            jsonObject = (JsonObject) AppSettings.gson.fromJson(requestJsonBody, JsonObject.class);
            OptionsReader.getOptions(jsonObject, "externalAttributes").addProperty("x-DeviceToken", TalbeRiaUtils.getDeviceToken(context));
         } else {
            jsonObject = (JsonObject) AppSettings.gson.fromJson(requestJsonBody, JsonObject.class);
            jsonObject.addProperty("deviceToken", TalbeRiaUtils.getDeviceToken(context));
         }

         MediaType contentType = null;
         try {
            contentType = MediaType.get("application/json; charset=utf-8");
         }
         catch (IllegalArgumentException e) {
         }

         String requestObject = jsonObject.toString();
         // The rebuilt JSON is sent as UTF-8, and the method, URL and headers of the original
         // request are kept.
         RequestBody updateRequestBody = RequestBody.create(contentType, requestObject);

         if (Intrinsics.areEqual(method, "PUT")) {
            Request.Builder mutateRequest = request.newBuilder();
            mutateRequest.method("PUT", updateRequestBody);
            processedRequest = mutateRequest.build();
         } else {
            if (Intrinsics.areEqual(method, "POST")) {
               Request.Builder mutateRequest = request.newBuilder();
               mutateRequest.method("POST", updateRequestBody);
               processedRequest = mutateRequest.build();
            }
         }
      }

      return processedRequest;
   }

   @Override
   public final Response intercept(Interceptor.Chain chain) throws IOException {
      Request originalRequest;
      String msg;
      switch (mode) {
         case 0: {
            originalRequest = chain.request();
            // When the flag is false, the request goes out without an Authorization header added
            // here.
            if (retryOnUnauthorized) {
               // Retrofit tags the requests it builds with an Invocation. A request with no tag
               // still gets the token; only a Retrofit method annotated with RuntimeMarker skips
               // it.
               Invocation tag = (Invocation) Invocation.class.cast(originalRequest.tag(Invocation.class));
               if (tag == null || tag.method().getAnnotation(RuntimeMarker.class) == null) {
                  try {
                     FirebaseUser currentUser = ((FirebaseAuth) context).getCurrentUser();
                     if (currentUser == null) {
                        throw new Exception("User is not logged in.");
                     }
                     // Tasks.await blocks the OkHttp thread until Firebase returns. Passing false
                     // lets Firebase return its cached token instead of forcing a refresh.
                     GetTokenResult tokenResult = (GetTokenResult) Tasks.await(currentUser.getIdToken(false));
                     msg = tokenResult.getToken();
                     if (msg == null) {
                        throw new Exception("idToken is null");
                     }
                     String token = String.format("Bearer %s", msg);
                     Request.Builder requestBuilder = originalRequest.newBuilder();
                     requestBuilder.addHeader("Authorization", token);
                     originalRequest = requestBuilder.build();
                  } catch (Exception e) {
                     HttpUrl requestUrl = originalRequest.url();
                     String method = originalRequest.method();
                     AppLog.error("LoggingInterceptor", String.format("failed sending request to %s (method: %s)", requestUrl, method), e, true);
                     throw new IOException(e.getMessage());
                  }
               }
            }

            Headers headersMap = originalRequest.headers();

            JsonObject requestJsonObject = new JsonObject();
            JsonObject getJsonObject = new JsonObject();
            // Headers are copied into a JSON object for the log. With repeated header names,
            // addProperty overwrites, so only the last value of each name is logged.
            for (int i = 0; i < headersMap.size(); ++i) {
               String headerName = headersMap.name(i);
               String headerValue = headersMap.value(i);
               // Credentials are masked before the headers are logged.
               if ("Authorization".equalsIgnoreCase(headerName)) {
                  headerValue = "***";
               }
               requestJsonObject.addProperty(headerName, headerValue);
            }

            HttpUrl url = originalRequest.url();
            getJsonObject.addProperty("endPoint", url.toString());
            getJsonObject.add("headers", requestJsonObject);

            Buffer requestBuffer = new Buffer();
            RequestBody requestBody = originalRequest.body();
            if (requestBody != null) {
               requestBody.writeTo(requestBuffer);
               String requestJsonBody = requestBuffer.readUtf8();
               if (!kotlin.text.StringsKt.isBlank(requestJsonBody)) {
                  getJsonObject.addProperty("body", requestJsonBody);
               }
            }

            // The logged data has the form {"endPoint": url, "headers": {...}, "body": text}, and
            // "body" is left out when the body is missing or blank.
            AppLog.info("LoggingInterceptor", String.format("sending request to %s (method: %s)", new Object[]{url, originalRequest.method()}), getJsonObject.toString());

            try {
               long startTime = System.nanoTime();
               Response response = chain.proceed(originalRequest);
               long endTime = System.nanoTime();

               // A missing Content-Type is treated as "" so the switch below always has a string
               // to work on.
               msg = response.header("Content-Type");
               if (msg == null) {
                  msg = "";
               }

               // 0: binary body that is not read, 1: XML body, -1: any other body.
               int contentKind;
               // The hash code only picks a candidate case; equals then checks the whole string.
               // The match is exact and case-sensitive, so a header like "text/xml; charset=utf-8"
               // with a space gets -1.
               switch (msg.hashCode()) {
                  case 671964891:
                     contentKind = msg.equals("text/xml;charset=utf-8") ? 1 : -1;
                     break;
                  case 1178484637:
                     contentKind = msg.equals("application/octet-stream") ? 0 : -1;
                     break;
                  default:
                     contentKind = -1;
               }

               // Binary responses go back untouched with their body unread, so only the status
               // line and timing are logged and the stream stays available to the caller.
               if (contentKind == 0) {
                  AppLog.debug("RESPONSE", String.format(Locale.getDefault(), "%.1fms %s", (double)(endTime - startTime) / 1000000.0, response.toString()));
                  return response;
               }

               if (contentKind == 1) {
                  ResponseBody xmlRawResponseBody = response.body();
                  // string() reads the whole body into memory and closes it, which is why the
                  // response is rebuilt below with a new body.
                  String xmlResponseBodyStr = xmlRawResponseBody.string();
                  if (!kotlin.text.StringsKt.isBlank(xmlResponseBodyStr)) {
                     JsonObject getJsonObject1 = new JsonObject();
                     // The XML text is wrapped under a "~xml" key so the log data is still a JSON
                     // object.
                     getJsonObject1.addProperty("~xml", xmlResponseBodyStr);
                     String msg1 = String.format(Locale.getDefault(), "%.1fms %s", (double)(endTime - startTime) / 1000000.0, response);
                     AppLog.log("RESPONSE", msg1, getJsonObject1.toString(), LogLevel.DEBUG, MessageCategory.LOG);
                  } else {
                     AppLog.debug("RESPONSE", String.format(Locale.getDefault(), "%.1fms %s", (double)(endTime - startTime) / 1000000.0, response));
                  }

                  Response.Builder responseBuilder1 = response.newBuilder();
                  responseBuilder1.body(ResponseBody.create(xmlRawResponseBody.contentType(), xmlResponseBodyStr.getBytes()));
                  response = responseBuilder1.build();
                  return response;
               }

               ResponseBody responseBody = response.body();
               String responseBodyStr = responseBody.string();
               if (!TextUtils.isEmpty(responseBodyStr)) {
                  AppLog.debugWithData("RESPONSE", String.format(Locale.getDefault(), "%.1fms %s", (double)(endTime - startTime) / 1000000.0, response), responseBodyStr);
               } else {
                  AppLog.debug("RESPONSE", String.format(Locale.getDefault(), "%.1fms %s", (double)(endTime - startTime) / 1000000.0, response));
               }

               Response.Builder responseBuilder2 = response.newBuilder();
               responseBuilder2.body(ResponseBody.create(responseBody.contentType(), responseBodyStr.getBytes()));
               response = responseBuilder2.build();
               return response;
            } catch (Exception e) {
               AppLog.error("RESPONSE", "failed sending " + originalRequest.method() + " request to " + url, e, false);
               throw e;
            }
         }
         default: {
            Request request = chain.request();
            Context applicationContext = (Context) context;
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            Intrinsics.checkNotNull(request);
            // retryOnUnauthorized is passed through as externalAttribute, so in this mode it only
            // chooses where the device token is placed.
            Response response = chain.proceed(addDeviceToken(applicationContext, request, retryOnUnauthorized));

            int statusCode = response.code();
            if (statusCode == 401 || statusCode == 401) {
               // Locking on this makes concurrent 401s on one interceptor register the device one
               // at a time. Each caller still sends its own postDeviceInfo after taking the lock.
               synchronized (this) {
                  AppLog.info("open_tms", "device token not set or invalid, trying to re-authenticate...");

                  DeviceInfoClient client = DeviceInfoClient.jsonFactory.create();
                  String portalAppId = TalbeRiaUtils.getPortalAppId();
                  String deviceIdentifier = LnvJson.getDeviceIdentifier((Context) context, false);
                  Intrinsics.checkNotNullExpressionValue(deviceIdentifier, "getDeviceIdentifier(...)");
                  String tenantId = String.valueOf(AppSettings.config.getFiLogicTenantId());
                  Context prefsContext = (Context) context;
                  DateTimeFormatter dateFormatter = AppPreferences.dateTimeFormat;
                  // The device name comes from the vehicle name first, then the driver name, then
                  // "".
                  String deviceName = PreferencesUtil.getString2(prefsContext, "PREF_VEHICLE_NAME");
                  if (deviceName == null) {
                     deviceName = PreferencesUtil.getString2((Context) context, "PREF_DRIVER_NAME");
                     if (deviceName == null) {
                        deviceName = "";
                     }
                  }

                  // The registration call returns its retrofit2.Response directly, so it has
                  // finished before the next line runs.
                  retrofit2.Response authResponse = client.postDeviceInfo(portalAppId, deviceIdentifier, tenantId, deviceName);
                  if (authResponse.raw().isSuccessful()) {
                     JsonObject body = (JsonObject) authResponse.body();
                     if (body != null) {
                        AppLog.info("open_tms", "authentication token successfully refreshed, proceeding with original request...");
                        Context tokenContext = (Context) context;
                        Intrinsics.checkNotNullExpressionValue(tokenContext, "applicationContext");
                        JsonElement result = body.get("result");
                        // The new token is read from result.deviceToken and stored only when it is
                        // non-empty. The request is retried even if no token was stored.
                        String tokenValue = result != null ? OptionsReader.getValue("deviceToken", result.getAsJsonObject()) : null;
                        if (tokenValue != null && tokenValue.length() != 0) {
                           PreferencesUtil.putString(tokenContext, "PREF_FILOGIC_DEVICE_TOKEN", tokenValue);
                        }

                        Context updatedApplicationContext = (Context) context;
                        Intrinsics.checkNotNullExpressionValue(updatedApplicationContext, "applicationContext");
                        // The unread 401 response is closed before the second proceed so its
                        // connection resources are released.
                        response.close();
                        // The retry happens only once, and its response is returned even if it is
                        // another 401.
                        return chain.proceed(addDeviceToken(updatedApplicationContext, request, retryOnUnauthorized));
                     }
                  }

                  // Reached when registration fails or returns no body; the original 401 response
                  // is then returned to the caller.
                  AppLog.errorMessage("open_tms", "authentication failed, failed to execute request");
               }
            }

            return response;
         }
      }
   }
}

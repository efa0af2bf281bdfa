/*
 * Bridges Retrofit's asynchronous callback to a suspended Kotlin caller by resuming the
 * continuation with a plain value, never with an exception. The kind given at construction selects
 * which response type is cast and what default is used. Because failures resume with the same
 * defaults as empty responses, an empty list or zero gives no sign of whether the call failed.
 */
package app.data;

import com.renravik.drivers.model.WebFleetExternalVehicle;
import com.renravik.drivers.net.model.FleetControlDataResponse;

import common.StringUtils;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that resumes a suspended caller. Kind 0 resumes with the fleet control data list,
 * any other kind with the vehicle odometer divided by ten and rounded down.
 */
public final class DataCallback implements Callback {
   public final Continuation continuation;
   /**
    * 0 selects the fleet-control list handling; every other value selects the odometer handling.
    */
   public final int kind;

   /**
    * Retrofit calls exactly one of onFailure or onResponse per call, so the continuation is
    * resumed once.
    */
   public DataCallback(int kind, SafeContinuation continuation) {
      this.kind = kind;
      this.continuation = continuation;
   }

   @Override
   public final void onFailure(Call call, Throwable t) {
      switch (kind) {
         case 0: {
            StringUtils.checkNotNullParameter(call, "call");
            StringUtils.checkNotNullParameter(t, "t");
            // The error is dropped and the caller gets an empty list.
            Object result = EmptyList.INSTANCE;
            Continuation cont = continuation;
            cont.resumeWith(result);
            break;
         }
         default: {
            StringUtils.checkNotNullParameter(call, "call");
            StringUtils.checkNotNullParameter(t, "t");
            Object result = 0;
            Continuation cont = continuation;
            cont.resumeWith(result);
            break;
         }
      }
   }

   @Override
   public final void onResponse(Call call, Response response) {
      switch (kind) {
         case 0: {
            StringUtils.checkNotNullParameter(call, "call");
            StringUtils.checkNotNullParameter(response, "response");
            // An unsuccessful HTTP response carries a null body here, which also ends in an empty
            // list.
            FleetControlDataResponse body = (FleetControlDataResponse) response.body;
            List data = null;
            if (body != null) {
               data = (List) body.getData();
            }
            // Defaults to an empty list when the response carries no data.
            List result = data;
            if (data == null) {
               result = EmptyList.INSTANCE;
            }
            Continuation cont = continuation;
            cont.resumeWith(result);
            break;
         }
         default: {
            StringUtils.checkNotNullParameter(call, "call");
            StringUtils.checkNotNullParameter(response, "response");
            WebFleetExternalVehicle body = (WebFleetExternalVehicle) response.body;
            int result = 0;
            if (body != null) {
               // Dividing by 10.0 and flooring turns an odometer of 12345 into 1234 (1234.5
               // rounded down), and -15 into -2, because floor rounds toward negative infinity.
               result = (int) Math.floor(body.getOdometer() / 10.0);
            }
            Continuation cont = continuation;
            cont.resumeWith(Integer.valueOf(result));
            break;
         }
      }
   }
}

/*
 * Declares the fleet-control endpoints under api/ that load trailers, vehicles, contacts,
 * employees, geofences, CAN bus data, tacho hours, documents and remote-download upload times.
 * Trailers, vehicles and employees come wrapped in FleetControlDataResponse, while contacts and
 * geofences arrive as bare lists. Blocking Call methods are run by the caller. Methods ending in a
 * Continuation are suspend calls that return the Response directly.
 */
package app.network.api;

import com.renravik.drivers.model.Contact;
import com.renravik.drivers.model.Employee;
import com.renravik.drivers.model.GeoFence;
import com.renravik.drivers.model.Trailer;
import com.renravik.drivers.model.Vehicle;
import com.renravik.drivers.net.model.CanBusGetResponse;
import com.renravik.drivers.net.model.DDDUploadTimeResponse;
import com.renravik.drivers.net.model.DocumentsResponse;
import com.renravik.drivers.net.model.FleetControlDataResponse;
import com.renravik.drivers.net.model.TachoHoursResponse;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;

public interface FleetControlApi {
    @GET("api/TrailersForApp")
    Call<FleetControlDataResponse<List<Trailer>>> getTrailers();

    /**
     * isLive is a primitive, so it is always sent, as true or false.
     */
    @GET("api/VehiclesForApp")
    Object getVehicles(
        @Query("isLive") boolean isLive,
        Continuation<? super Response<FleetControlDataResponse<List<Vehicle>>>> continuation
    );

    @GET("api/RemotedownloadUploadTime")
    Object getRemoteDownloadUploadTime(
        @Query("identifier") String identifier,
        Continuation<? super Response<DDDUploadTimeResponse>> continuation
    );

    @GET("api/Contact")
    Call<List<Contact>> getContacts();

    @GET("api/EmployeesForApp")
    Call<FleetControlDataResponse<List<Employee>>> getEmployees(@Query("isLive") boolean isLive);

    @GET("api/GeoFence")
    Call<List<GeoFence>> getGeoFences(@Query("driverId") String driverId);

    /**
     * mobileId is always sent, while Retrofit drops either string id from the query when it is
     * null.
     */
    @GET("api/canbus")
    Call<CanBusGetResponse> getCanBus(
            @Query("mobileId") int mobileId,
            @Query("squId") String squId,
            @Query("driverCardId") String driverCardId
    );

    @GET("api/TachoHours")
    Object getTachoHours(
        @Query("driverCardId") String driverCardId,
        Continuation<? super Response<TachoHoursResponse>> continuation
    );

    @GET("api/MobileDocuments")
    Call<DocumentsResponse> getMobileDocuments();
}

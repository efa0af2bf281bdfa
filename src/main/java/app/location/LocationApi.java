/*
 * Static holder for the location API descriptor, which joins a client key and a client builder
 * under the name LocationServices.API; the static block runs once, when the class is initialized.
 */
package app.location;

import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.internal.location.zzaf;
import com.google.android.gms.internal.location.zzbm;
import com.google.android.gms.internal.location.zzz;

import app.clients.ApiClientBuilder;

public abstract class LocationApi
{
    public static final h_2 clientKey = new h_2();
    public static final i_2 api;

    static {
        // Built first because the i_2 constructor takes it; api and clientKey are shared by every
        // user of the class.
        ApiClientBuilder clientBuilder = new ApiClientBuilder(3);
        api = new i_2(
                "LocationServices.API", clientBuilder, clientKey
        );

        // The API implementations are constructed but not kept.
        new zzz();
        new zzaf();
        new zzbm();
    }
}

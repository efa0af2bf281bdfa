/*
 * Coroutine body that loads the stored FMS records for one day, vehicle and driver from
 * AppContainer.database. It returns their raw messages as a list, in the order getFms gives them.
 * create copies the captured query values onto a new instance with the given continuation, and
 * invoke runs that fresh copy, so no instance's values are changed.
 */
package soldara;

import aj.i_2;

import com.renravik.drivers.soldara.SoldaRaCalculationsWorker;
import com.renravik.drivers.model.DatabaseFms;
import com.renravik.drivers.util.AppContainer;
import com.renravik.drivers.util.AppLog;

import gj.p_2;

import java.util.ArrayList;

import qj.a0_2;

import sa.m6_2;

import vi.l_2;

import wi.k_2;

import app.context.e_2;

public final class FmsDataRetrieval extends i_2 implements p_2 {
    public final String vehicleId;
    public final String driverNumber;
    public final SoldaRaCalculationsWorker calculationsWorker;
    public final String day;


    public FmsDataRetrieval(SoldaRaCalculationsWorker worker, String day, String vehicleId, String driverNumber, e_2 continuation) {
        super(2, continuation);
        this.calculationsWorker = worker;
        this.day = day;
        this.vehicleId = vehicleId;
        this.driverNumber = driverNumber;
    }

    @Override
    public final e_2 create(Object obj, e_2 continuation) {
        return new FmsDataRetrieval(this.calculationsWorker, this.day, this.vehicleId, this.driverNumber, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FmsDataRetrieval) create((a0_2) coroutineScope, (e_2) continuation)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        zi.a_2 coroutineSuspended = zi.a_2.COROUTINE_SUSPENDED;
        m6_2.b0(obj);
        final String day = this.day;
        String vehicleId = this.vehicleId;
        String driverNumber = this.driverNumber;
        AppLog.debug("DRIVER_AWARENESS_CALCULATIONS_WORKER", "retrieving all FMS data from the database (day: " + day + ", vehicleId: " + vehicleId + ", driver number: " + driverNumber + ")...");

        // The log line and the query both use the captured values; a query with no rows gives an
        // empty list.
        ArrayList fmsList = AppContainer.database.getFms(day, vehicleId, driverNumber);
        // Capacity comes from k_2.y over the fetched list, and each DatabaseFms is reduced to its
        // raw message.
        ArrayList destination = new ArrayList<>(k_2.y(fmsList));
        for (Object item : (ArrayList) fmsList) {
            destination.add(((DatabaseFms) item).getRawMessage());
        }
        return destination;
    }
}

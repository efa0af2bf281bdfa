/*
 * Saves doWork's local state across suspensions: the day, vehicle, driver and FMS messages.
 * Resuming records the result, sets the top bit of coroutineState, and calls doWork with this
 * object on the worker given to the constructor.
 */
package soldara;

import aj.c_2;

import com.renravik.drivers.soldara.SoldaRaCalculationsWorker;

import java.util.ArrayList;

import app.context.e_2;

public final class WorkerContinuation extends c_2 {
    public Object result;
    public int coroutineState;
    public final SoldaRaCalculationsWorker calculationsWorker;
    public String day;
    public String vehicleId;
    public String driverNumber;
    public ArrayList fmsMessages;
    public boolean isResuming;
    /**
     * Separate from calculationsWorker and not set here; only the final field is used when
     * resuming.
     */
    public SoldaRaCalculationsWorker worker;

    public WorkerContinuation(SoldaRaCalculationsWorker worker, e_2 completionContinuation) {
        super(completionContinuation);
        this.calculationsWorker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.coroutineState |= Integer.MIN_VALUE;
        return calculationsWorker.doWork(this);
    }
}

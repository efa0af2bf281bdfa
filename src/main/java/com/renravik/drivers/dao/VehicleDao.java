/*
 * Reads and writes the vehicles SQLite table when built through getInstance. In that form,
 * dbHelper holds the shared database helper, and getDatabase caches the opened SQLiteDatabase in
 * database. saveVehicles replaces the whole table in one transaction, getVehicleList reads every
 * row sorted by name through readVehicle, and updateBluetoothAddress changes one row. The other
 * constructors put unrelated objects into the same two Object fields. The interface callbacks and
 * helper methods cast those fields to the types they need, so each method works only on an
 * instance built with matching contents, and any other content throws ClassCastException.
 */
package com.renravik.drivers.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.r0_2;

import base.AgrBinder;
import base.CameraLogger;
import base.CameraStateError;
import camera.CameraRegistration;
import camera.CameraRegistry;
import camera.InternalCameraState;
import cancellation.CancelHandler;
import finder.ViewFinder;
import futures.ResultCallback;
import header.HeaderParser;
import insets.InsetsListener;
import insets.InsetsSnapshot;
import insets.ParcelableState;
import padding.EmitTargetB;
import pool.BufferPool;
import registry.TypeRegistry;
import session.SessionHolder;
import sheet.AppLog;
import stream.PooledInputStream;
import task.PendingTask;

import com.renravik.drivers.enums.VehicleSource;
import com.renravik.drivers.model.Vehicle;
import com.renravik.drivers.util.AppLogger;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import nl.filogic.drivers.R;

// Besides the vehicle table, this class backs several unrelated callbacks; the constructor used decides what the two fields hold.
public final class VehicleDao implements ResultCallback, CancelHandler, InsetsListener {
    /**
     * Always built with mode 0, so it is the database form.
     */
    public static VehicleDao instance;
    /**
     * In the database form this holds the helper; other forms put other objects here.
     */
    public Object dbHelper;
    /**
     * In the database form this is null until getDatabase stores the opened SQLiteDatabase here.
     */
    public Object database;

    /**
     * Mode 8 stores the context's Resources in database and, in dbHelper, the package name that
     * owns R.string.common_google_play_services_unknown_issue, which getStringResource needs.
     * Every other mode gives the database form.
     */
    public VehicleDao(Context context, int mode) {
        if (mode != 8) {
            this.dbHelper = TmsDatabaseHelper.getInstance(context);
            return;
        }
        CameraLogger.checkNotNull(context);
        Resources resources = context.getResources();
        this.database = resources;
        this.dbHelper = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    public static synchronized VehicleDao getInstance(Context context) {
        if (instance == null) instance = new VehicleDao(context.getApplicationContext(), 0);

        return instance;
    }

    /**
     * Uses getColumnIndexOrThrow, so the cursor must expose all 14 columns or an
     * IllegalArgumentException is thrown. The integer source column is converted with
     * VehicleSource.parse, and the three its_fms_* columns fill the last three constructor
     * arguments.
     */
    public static Vehicle readVehicle(Cursor cursor) {
        long vehicleId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        String vehicleName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        long employeeId = cursor.getLong(cursor.getColumnIndexOrThrow("employee_id"));
        String licensePlate = cursor.getString(cursor.getColumnIndexOrThrow("license_plate"));
        String canBusNumber = cursor.getString(cursor.getColumnIndexOrThrow("canbus_number"));
        String tachoVersion = cursor.getString(cursor.getColumnIndexOrThrow("tacho_version"));
        int companyId = cursor.getInt(cursor.getColumnIndexOrThrow("company_id"));
        String deviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id"));
        String externalId = cursor.getString(cursor.getColumnIndexOrThrow("external_id"));
        String bluetoothAddress = cursor.getString(cursor.getColumnIndexOrThrow("bluetooth_address"));
        int intSource = cursor.getInt(cursor.getColumnIndexOrThrow("source"));
        String teltaLinLicenseId = cursor.getString(cursor.getColumnIndexOrThrow("its_fms_license_id"));
        String teltaLinToken = cursor.getString(cursor.getColumnIndexOrThrow("its_fms_token"));
        String teltaLinEnvironment = cursor.getString(cursor.getColumnIndexOrThrow("its_fms_environment"));

        VehicleSource source = VehicleSource.parse(intSource);

        return new Vehicle(vehicleId, vehicleName, employeeId, licensePlate, canBusNumber, tachoVersion, companyId, deviceId, externalId, bluetoothAddress, source, teltaLinLicenseId, teltaLinToken, teltaLinEnvironment);
    }

    /**
     * Needs a ViewFinder in database and a SessionHolder in dbHelper. The holder's current value
     * is cleared only if it is still this ViewFinder, so one set in the meantime is kept.
     */
    @Override
    public final void onFailure(Throwable throwable) {
        com.bumptech.glide.d_2.e();
        ViewFinder viewFinder = (ViewFinder) this.database;
        SessionHolder sessionHolder = (SessionHolder) this.dbHelper;
        if (viewFinder == (ViewFinder) sessionHolder.current) {
            sessionHolder.current = null;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        Void value = (Void) result;
    }

    @Override
    public final InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot windowInsets) {
        AppLog appLog = (AppLog) this.database;
        EmitTargetB emitTargetB = (EmitTargetB) this.dbHelper;
        int start = emitTargetB.start;
        int end = emitTargetB.end;
        int bottom = emitTargetB.bottom;
        ((BottomSheetBehavior) appLog.behavior).r = windowInsets.getTopInset();
        // A layout direction of 1 is right-to-left, which swaps start and end onto the physical
        // sides.
        boolean isRtl = 1 == ParcelableState.getLayoutDirection(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        // When flag m is set, the bottom inset is stored in q and added to the base bottom. For
        // example, an inset of 48 and a base of 16 give a bottom padding of 64.
        if (((BottomSheetBehavior) appLog.behavior).m) {
            ((BottomSheetBehavior) appLog.behavior).q = windowInsets.getBottomInset();
            paddingBottom = ((BottomSheetBehavior) appLog.behavior).q + bottom;
        }
        if (((BottomSheetBehavior) appLog.behavior).n) {
            // In right-to-left layout the left side takes the end value. For example, end 8 with a
            // left inset of 0 gives a left padding of 8.
            paddingLeft = (isRtl ? end : start) + windowInsets.getLeftInset();
        }
        if (((BottomSheetBehavior) appLog.behavior).o) {
            paddingRight = (isRtl ? start : end) + windowInsets.getRightInset();
        }
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        // Stores the bottom gesture inset in the behavior's k field.
        if (appLog.useGestureInsets) {
            ((BottomSheetBehavior) appLog.behavior).k = windowInsets.impl.getGestureInsets().bottom;
        }
        boolean shouldUpdate = true;
        // I() is called only when flag m or useGestureInsets is set.
        if (!((BottomSheetBehavior) appLog.behavior).m&& !appLog.useGestureInsets) {
            shouldUpdate = false;
        }
        if (shouldUpdate) {
            ((BottomSheetBehavior) appLog.behavior).I();
        }
        return windowInsets;
    }

    /**
     * Needs a TypeRegistry in database. The lookup is synchronized on this instance.
     */
    public synchronized final ArrayList findAllOfType(Class type) {
        return ((TypeRegistry) this.database).findAll(type);
    }

    @Override
    public final void cancel2() {
        ((PendingTask) this.database).cancel();
    }

    /**
     * The arguments go to the fields of the same names, in the order dbHelper then database.
     */
    public VehicleDao(Object dbHelper, Object database) {
        this.dbHelper = dbHelper;
        this.database = database;
    }

    // Parses the header from the file descriptor, then rewinds it.
    public final int decodeStream(HeaderParser parser) throws IOException {
        // Needs an n_2 in database and a BufferPool in dbHelper. The stream reads the descriptor
        // returned by a(). The finally block closes the stream, ignoring close errors, and calls
        // a() again whether parse returned or threw.
        com.bumptech.glide.load.data.n_2 rewinder = (com.bumptech.glide.load.data.n_2) this.database;
        PooledInputStream stream = null;
        try {
            stream = new PooledInputStream(new FileInputStream(rewinder.a().getFileDescriptor()), (BufferPool) this.dbHelper);
            return parser.parse(stream, (BufferPool) this.dbHelper);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            rewinder.a();
        }
    }

    public final void setPaddingOffsets(int left, int top, int right, int bottom) {
        ((CardView) this.dbHelper).d.set(left, top, right, bottom);
        CardView cardView = (CardView) this.dbHelper;
        int paddedLeft = cardView.c.left + left;
        int paddedTop = cardView.c.top + top;
        int paddedRight = cardView.c.right + right;
        int paddedBottom = cardView.c.bottom + bottom;
        CardView.a(cardView, paddedLeft, paddedTop, paddedRight, paddedBottom);
    }

    /**
     * Mode 10 fills both fields with new AtomicIntegers; any other mode leaves both null.
     */
    public VehicleDao(int mode) {
        if (mode != 10) {
            return;
        }
        this.dbHelper = new AtomicInteger();
        this.database = new AtomicInteger();
    }

    /**
     * Needs the mode 8 form. getIdentifier returns 0 when no string resource has this name in that
     * package, so an unknown name gives null rather than an exception.
     */
    public final String getStringResource(String resourceName) {
        Resources resources = (Resources) this.database;

        int resId = resources.getIdentifier(resourceName, "string", (String) this.dbHelper);
        if (resId == 0) return null; else return resources.getString(resId);
    }

    /**
     * Both fields stay null.
     */
    public VehicleDao() {
    }

    /**
     * The kind argument is ignored. Unlike the two-argument constructor, the database value comes
     * first here.
     */
    public VehicleDao(Object database, Object dbHelper, int kind) {
        this.database = database;
        this.dbHelper = dbHelper;
    }

    /**
     * Needs a CameraRegistry in database and an r0_2 in dbHelper. The internal state's ordinal
     * picks the AgrBinder code; for example, ordinals 2 and 3 both give code 3 with the sender
     * metadata.
     */
    public final void publishCameraState(InternalCameraState internalState, CameraStateError senderMetaData) {
        AgrBinder agrBinder;
        switch (internalState.ordinal()) {
            case 0: {
                // For ordinal 0, the registry's states are scanned under its lock. Any
                // registration in CLOSING gives code 2, otherwise code 1, and in both cases the
                // metadata is dropped.
                CameraRegistry registry = (CameraRegistry) this.database;
                boolean closing = false;
                synchronized (registry.lock) {
                    Iterator it = registry.cameraStates.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        if (((CameraRegistration) entry.getValue()).state == InternalCameraState.CLOSING) {
                            closing = true;
                            break;
                        }
                    }
                }
                agrBinder = closing ? new AgrBinder(2, null) : new AgrBinder(1, null);
                break;
            }
            case 1:
                agrBinder = new AgrBinder(2, senderMetaData);
                break;
            case 2:
            case 3:
                agrBinder = new AgrBinder(3, senderMetaData);
                break;
            case 4:
            case 6:
                agrBinder = new AgrBinder(4, senderMetaData);
                break;
            case 5:
            case 7:
                agrBinder = new AgrBinder(5, senderMetaData);
                break;
            default:
                // Ordinals above 7 reach this branch.
                throw new IllegalStateException("Unknown internal camera state: " + internalState);
        }
        CameraLogger.debug("CameraStateMachine", "New public camera state " + agrBinder + " from " + internalState + " and " + senderMetaData);
        // The new value goes to k() only when it differs by Objects.equals from the value d()
        // returns, so repeating the same state sends nothing.
        if (!Objects.equals((AgrBinder) ((r0_2) this.dbHelper).d(), agrBinder)) {
            CameraLogger.debug("CameraStateMachine", "Publishing new public camera state " + agrBinder);
            ((r0_2) this.dbHelper).k(agrBinder);
        }
    }

    /**
     * Needs the database form. The first call opens and caches the writable database.
     */
    public final SQLiteDatabase getDatabase() {
        if (((SQLiteDatabase) this.database) == null) {
            this.database = ((TmsDatabaseHelper) this.dbHelper).getWritableDatabase();
        }
        return (SQLiteDatabase) this.database;
    }

    /**
     * Returns every row ordered by the name column. A closed database gives an empty list, and an
     * error gives the rows read before it, after logging.
     */
    public final List getVehicleList() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase database = this.getDatabase();
        if (database.isOpen()) {
            try (Cursor query = database.query("vehicles", null, null, null, null, null, "name")) {
                while (query.moveToNext()) {
                    arrayList.add(readVehicle(query));
                }
            } catch (Exception e) {
                AppLogger.errorWithException("VehicleDao", "selectAll() threw an exception", e, true);
            }
        } else {
            AppLogger.info("VehicleDao", "getVehicleList database.isOpen() == false");
        }
        return arrayList;
    }

    /**
     * Deletes every row and inserts the given list inside one transaction. An exception before
     * setTransactionSuccessful rolls back the delete too, keeping the old rows. An empty list
     * leaves the table empty.
     */
    public final void saveVehicles(List<Vehicle> list) {
        ContentValues values;
        SQLiteDatabase database = this.getDatabase();
        database.beginTransaction();
        try {
            database.execSQL("DELETE FROM vehicles");
            // One ContentValues is reused, which works because each row puts all 14 keys and so
            // overwrites the previous row's values.
            values = new ContentValues();
            for (Vehicle vehicle : list) {
                values.put("id", vehicle.getVehicleId());
                values.put("name", vehicle.getVehicleName());
                values.put("employee_id", vehicle.getEmployeeId());
                values.put("license_plate", vehicle.getLicensePlate());
                values.put("canbus_number", vehicle.getCanBusNumber());
                values.put("tacho_version", vehicle.getTachoVersion());
                values.put("company_id", vehicle.getCompanyId());
                values.put("device_id", vehicle.getDeviceId());
                values.put("external_id", vehicle.getExternalId());
                values.put("bluetooth_address", vehicle.getBluetoothAddress());
                values.put("source", vehicle.getSource().getValue());
                values.put("its_fms_license_id", vehicle.getTeltaLinLicenseId());
                values.put("its_fms_token", vehicle.getTeltaLinToken());
                values.put("its_fms_environment", vehicle.getTeltaLinEnvironment());
                database.insert("vehicles", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.errorWithException("VehicleDao", "failed setting vehicle list", e, true);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns true only if a row with this id exists. There is no open check here, unlike
     * getVehicleList.
     */
    public final boolean updateBluetoothAddress(long vehicleId, String bluetoothAddress) {
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("bluetooth_address", bluetoothAddress);

        SQLiteDatabase database = this.getDatabase();
        int rowsUpdated = database.update("vehicles", contentValues, "id=?", new String[]{String.valueOf(vehicleId)});

        return rowsUpdated > 0;
    }
}

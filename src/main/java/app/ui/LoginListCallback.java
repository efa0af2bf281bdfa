/*
 * Fills the login screen's spinners when a list arrives, with listKind choosing the list: 0 for
 * employees, 1 for vehicles and any other value for trailers. Each branch copies the list, adds a
 * placeholder first entry unless one is already there, and sets the adapter. It then preselects
 * the entry saved in preferences and applies it to the view model only at an index above 0, so the
 * placeholder is never chosen. For vehicles, when login is bound to a vehicle, the match for this
 * device is chosen instead and the spinner is locked. onChanged and invoke both end in
 * onListLoaded.
 */
package app.ui;

import android.content.Context;

import androidx.lifecycle.Observer;
import app.databinding.LoginFormBinding;
import app.overlay.EmployeeSpinnerAdapter;
import app.overlay.VehicleSpinnerAdapter;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import com.renravik.drivers.enums.VehicleSource;
import com.renravik.drivers.fragment.LoginFragment;
import com.renravik.drivers.model.Employee;
import com.renravik.drivers.model.Trailer;
import com.renravik.drivers.model.Vehicle;
import com.renravik.drivers.questions.TrailerSpinnerAdapter;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import org.joda.time.format.DateTimeFormatter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import nl.filogic.drivers.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class LoginListCallback extends Lambda implements Function1, Observer<List> {
    /**
     * Selects the branch in onListLoaded; invoke only forwards, so any value other than 0 or 1 is
     * handled as trailers.
     */
    public final int listKind;
    public final LoginFragment fragment;

    public LoginListCallback(LoginFragment loginFragment, int i) {
        super(1);
        this.listKind = i;
        this.fragment = loginFragment;
    }

    public final void onListLoaded(List list) {
        // i counts list positions and i2 holds the matched index, with -1 meaning none; in the
        // bound-vehicle branch i is reused as a 0/1 lock flag.
        int i = 0;
        int i2 = -1;
        Trailer trailer = null;
        Employee employee = null;
        int i3 = this.listKind;
        LoginFragment loginFragment = this.fragment;
        switch (i3) {
            case 0: {
                Intrinsics.checkNotNull(list);
                loginFragment.getClass();
                // With the list disabled the spinners are left exactly as they were.
                if (loginFragment.getViewModel().isEmployeeListEnabled()) {
                    // The copy lets the placeholder be inserted without touching the observed
                    // list.
                    ArrayList arrayList = (ArrayList) CollectionsKt.toMutableList((Collection) list);
                    if (!arrayList.isEmpty()) {
                        employee = (Employee) arrayList.get(0);
                    }
                    // A first employee with a null id is taken as the placeholder, so it is not
                    // added twice; an empty list ends up holding only the placeholder.
                    if (employee == null || employee.getId() != null) {
                        arrayList.add(0, new Employee("SELECT", null, "- " + loginFragment.getString(R.string.activity_login_select_driver), "", "", "", 0, null, true));
                    }
                    // spinner and spinner2 get separate adapters over the same list, but only
                    // spinner gets the saved selection below.
                    EmployeeSpinnerAdapter employeeSpinnerAdapter = new EmployeeSpinnerAdapter(loginFragment.requireContext(), loginFragment.getBinding().spinner, arrayList);
                    loginFragment.getBinding().spinner.setAdapter(employeeSpinnerAdapter);
                    EmployeeSpinnerAdapter adapter2 = new EmployeeSpinnerAdapter(loginFragment.requireContext(), loginFragment.getBinding().spinner2, arrayList);
                    loginFragment.getBinding().spinner2.setAdapter(adapter2);
                    Context context = loginFragment.requireContext();
                    DateTimeFormatter dateTimeFormat = AppPreferences.dateTimeFormat;
                    // The saved driver number is compared with each employee's code, and the first
                    // match wins.
                    String string2 = PreferencesUtil.getString2(context, "PREF_SELECTED_DRIVER_NR");
                    for (Employee employee1 : (ArrayList<Employee>) arrayList) {
                        if (Intrinsics.areEqual(employee1.getCode(), string2)) {
                            i2 = i;
                            break;
                        }
                        i++;
                    }
                    // Index 0 is the placeholder, so a match there, or no match (-1), leaves the
                    // driver unset.
                    if (i2 > 0) {
                        loginFragment.getViewModel().setDriver((Employee) arrayList.get(i2));
                        loginFragment.getBinding().spinner.setSelection(i2);
                    }
                }
                return;
            }
            case 1: {
                Intrinsics.checkNotNull(list);
                loginFragment.getClass();
                if (loginFragment.getViewModel().isVehicleListEnabled()) {
                    ArrayList arrayList2 = (ArrayList) CollectionsKt.toMutableList((Collection) list);
                    Vehicle firstVehicle;
                    if (!arrayList2.isEmpty()) {
                        firstVehicle = (Vehicle) arrayList2.get(0);
                    } else {
                        firstVehicle = null;
                    }
                    // The vehicle placeholder has id -1; it is added only when the list is empty
                    // or its first id is 0 or more.
                    if (firstVehicle == null || firstVehicle.getVehicleId() > -1L) {
                        Vehicle vehicle = new Vehicle();
                        vehicle.setVehicleId(-1L);
                        vehicle.setVehicleName("- " + loginFragment.getString(R.string.select_vehicle));
                        arrayList2.add(0, vehicle);
                    }
                    if (AppSettings.configuration.loginBoundToVehicle()) {
                        // The mobile id number is compared as text, ignoring case, with each
                        // vehicle's deviceId.
                        String string = String.valueOf(AppPreferences.getMobileIdNumber(loginFragment.requireContext()));
                        Iterator it2 = arrayList2.iterator();
                        Object obj2;
                        String deviceId;
                        // Ends with obj2 as the first vehicle whose non-null deviceId matches, or
                        // null once the iterator runs out.
                        do {
                            if (!it2.hasNext()) {
                                obj2 = null;
                                break;
                            }
                            obj2 = it2.next();
                            deviceId = ((Vehicle) obj2).getDeviceId();
                        } while (deviceId == null || !StringsKt.equals(deviceId, string, true));
                        Vehicle vehicle3 = (Vehicle) obj2;
                        // For the WEB_FLEET source the device match is replaced by the vehicle
                        // whose name matches the saved locked name, ignoring case; with no such
                        // name the result is null even if a device match was found.
                        if (AppSettings.configuration.loginVehicleSource() == VehicleSource.WEB_FLEET) {
                            String string2 = PreferencesUtil.getString2(loginFragment.requireContext(), "pref_locked_webfleet_vehicle");
                            Iterator it3 = arrayList2.iterator();
                            while (true) {
                                Object obj;
                                if (it3.hasNext()) {
                                    obj = it3.next();
                                    String vehicleName = ((Vehicle) obj).getVehicleName();
                                    if (vehicleName == null || !StringsKt.equals(vehicleName, string2, true)) {
                                        continue;
                                    }
                                } else {
                                    obj = null;
                                }
                                vehicle3 = (Vehicle) obj;
                                break;
                            }
                        }
                        if (vehicle3 != null) {
                            loginFragment.getViewModel().setVehicle(vehicle3);
                            // The index is kept so the shared code below can select it in
                            // spinner4.
                            i2 = arrayList2.indexOf(vehicle3);
                        }
                        if (vehicle3 != null) {
                            // A found vehicle turns i into the lock flag, so notLocked is 0 and
                            // spinner4 can be neither changed nor opened.
                            i = 1;
                        }
                        LoginFormBinding loginFormBinding = loginFragment.getBinding();
                        int notLocked = i ^ 1;
                        loginFormBinding.spinner4.setEnabled(notLocked != 0);
                        loginFragment.getBinding().spinner4.setClickable(notLocked != 0);
                        // Only a locked login gets a footer click handler, a LoginClickListener of
                        // kind 3; an unlocked one has the handler removed.
                        if (i != 0) {
                            LoginFormBinding footerBinding = loginFragment.getBinding();
                            LoginClickListener loginClickListener = new LoginClickListener(loginFragment, 3);
                            footerBinding.footerLayout.setOnClickListener(loginClickListener);
                        } else {
                            loginFragment.getBinding().footerLayout.setOnClickListener(null);
                        }
                    } else {
                        // Without the vehicle binding, the saved vehicle id is matched against
                        // each vehicle id converted to text.
                        Context context2 = loginFragment.requireContext();
                        DateTimeFormatter dateTimeFormat = AppPreferences.dateTimeFormat;
                        String string22 = PreferencesUtil.getString2(context2, "PREF_SELECTED_VEHICLE_ID");
                        for (Vehicle vehicle1 : (ArrayList<Vehicle>) arrayList2) {
                            if (Intrinsics.areEqual(String.valueOf(vehicle1.getVehicleId()), string22)) {
                                i2 = i;
                                break;
                            }
                            i++;
                        }
                    }
                    VehicleSpinnerAdapter vehicleSpinnerAdapter = new VehicleSpinnerAdapter(loginFragment.requireContext(), loginFragment.getBinding().spinner4, arrayList2);
                    loginFragment.getBinding().spinner4.setAdapter(vehicleSpinnerAdapter);
                    // As with drivers, index 0 is the placeholder and is never set on the view
                    // model.
                    if (i2 > 0) {
                        loginFragment.getViewModel().setVehicle((Vehicle) arrayList2.get(i2));
                        loginFragment.getBinding().spinner4.setSelection(i2);
                    }
                }
                return;
            }
            default: {
                Intrinsics.checkNotNull(list);
                loginFragment.getClass();
                if (loginFragment.getViewModel().isTrailerListEnabled()) {
                    ArrayList arrayList3 = (ArrayList) CollectionsKt.toMutableList((Collection) list);
                    if (!arrayList3.isEmpty()) {
                        trailer = (Trailer) arrayList3.get(0);
                    }
                    // The trailer placeholder has id -1 and is added unless the first trailer's id
                    // is 0 or less.
                    if (trailer == null || trailer.getId() > 0L) {
                        Trailer emptyTrailer = new Trailer();
                        emptyTrailer.setId(-1L);
                        emptyTrailer.setName(loginFragment.getString(R.string.select_trailer_empty));
                        arrayList3.add(0, emptyTrailer);
                    }
                    TrailerSpinnerAdapter trailerSpinnerAdapter = new TrailerSpinnerAdapter(loginFragment.requireContext(), loginFragment.getBinding().spinner3, arrayList3, 1);
                    loginFragment.getBinding().spinner3.setAdapter(trailerSpinnerAdapter);
                    Context context3 = loginFragment.requireContext();
                    DateTimeFormatter dateTimeFormat = AppPreferences.dateTimeFormat;
                    // Trailers are matched by comparing each id as text with the saved trailer id.
                    String selectedTrailerId = PreferencesUtil.getString2(context3, "PREF_SELECTED_TRAILER_ID");
                    for (Trailer trailer1 : (ArrayList<Trailer>) arrayList3) {
                        if (Intrinsics.areEqual(String.valueOf(trailer1.getId()), selectedTrailerId)) {
                            i2 = i;
                            break;
                        }
                        i++;
                    }
                    // A match at index 0 (the placeholder) or no match leaves the trailer unset.
                    if (i2 > 0) {
                        loginFragment.getViewModel().setTrailer((Trailer) arrayList3.get(i2));
                        loginFragment.getBinding().spinner3.setSelection(i2);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onChanged(List list) {
        invoke(list);
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.listKind) {
            case 0:
                onListLoaded((List) obj);
                return unit;
            case 1:
                onListLoaded((List) obj);
                return unit;
            default:
                onListLoaded((List) obj);
                return unit;
        }
    }
}

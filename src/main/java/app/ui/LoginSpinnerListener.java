/*
 * One instance per spinner, told apart by spinnerKind. It casts the selected item to the type that
 * spinner holds and passes it to the matching view-model setter. The view model is fetched from
 * the fragment on each selection rather than stored.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.renravik.drivers.fragment.LoginFragment;
import com.renravik.drivers.fragment.viewmodel.LoginViewModel;
import com.renravik.drivers.model.Employee;
import com.renravik.drivers.model.Trailer;
import com.renravik.drivers.model.Vehicle;

/**
 * Selection listener of the login spinners, selected by {@link #spinnerKind}: 0 the driver, 1 the
 * co-driver, 2 the vehicle and 3 the trailer. The choice goes to the login view model, whose
 * setters turn the "select" placeholders (first entries of LoginListCallback's lists) into none.
 */
public final class LoginSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final LoginFragment fragment;
    public final int spinnerKind;

    public LoginSpinnerListener(LoginFragment fragment, int spinnerKind) {
        this.fragment = fragment;
        this.spinnerKind = spinnerKind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item at position 0 is the placeholder, and it is passed on like any other choice.
        Object item = parent.getItemAtPosition(position);
        LoginViewModel viewModel = this.fragment.getViewModel();
        // Every kind other than 0, 1 and 2 is treated as the trailer spinner, whose items must be
        // Trailer.
        switch (this.spinnerKind) {
            case 0:
                viewModel.setDriver((Employee) item);
                break;
            case 1:
                // The co-driver's placeholder has no id; LoginSequence counts it as no co-driver.
                viewModel.setCoDriver((Employee) item);
                break;
            case 2:
                viewModel.setVehicle((Vehicle) item);
                break;
            default:
                viewModel.setTrailer((Trailer) item);
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}

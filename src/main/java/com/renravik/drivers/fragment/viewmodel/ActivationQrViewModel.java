/*
 * An empty ViewModel that adds no state or behavior to the base class.
 */
package com.renravik.drivers.fragment.viewmodel;

import androidx.lifecycle.ViewModel;

public class ActivationQrViewModel extends ViewModel {
}

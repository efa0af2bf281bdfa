/*
 * An inverse-binding listener shared by two bindings: listenerType selects which view's text is
 * copied into which view model when the library reports an edit. Type 0 expects a LoginBindingImpl
 * and passes usernameField's text to setDriverNumber. Any other type expects a
 * QuestionBarcodeBinding and sets scanInput's text on the manual input LiveData.
 */
package app.databinding;

import com.renravik.drivers.fragment.viewmodel.LoginViewModel;
import com.renravik.drivers.questions.viewmodel.QuestionBarcodeViewModel;

public final class TextInputListener implements androidx.databinding.InverseBindingListener {
    /**
     * Must match the class of target, since the casts in onChange throw ClassCastException
     * otherwise.
     */
    public final int listenerType;
    public final androidx.databinding.ViewDataBinding target;

    public TextInputListener(androidx.databinding.ViewDataBinding viewDataBinding, int listenerType) {
        this.listenerType = listenerType;
        this.target = viewDataBinding;
    }

    @Override // x1.f_2
    public final void onChange() {
        androidx.lifecycle.MutableLiveData manualInput;
        switch (this.listenerType) {
            case 0:
                LoginFormBinding loginFormBinding = (LoginBindingImpl) this.target;
                String value = loginFormBinding.usernameField.getText().toString();
                LoginViewModel loginViewModel = loginFormBinding.loginViewModel;
                if (loginViewModel != null) {
                    loginViewModel.setDriverNumber(value);
                    return;
                }
                return;
            default:
                AbstractQuestionBarcodeBinding questionBarcodeBinding = (QuestionBarcodeBinding) this.target;
                String input = questionBarcodeBinding.scanInput.getText();
                QuestionBarcodeViewModel questionBarcodeViewModel = questionBarcodeBinding.viewModel;
                // The edit is dropped when the view model or its manual input LiveData is null.
                if (questionBarcodeViewModel != null && (manualInput = questionBarcodeViewModel.getManualInput()) != null) {
                    manualInput.setValue(input);
                    return;
                }
                return;
        }
    }
}

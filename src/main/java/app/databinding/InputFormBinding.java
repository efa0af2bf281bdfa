/*
 * Holds the views of a form with a code field, a quantity field and a submit button, with the
 * LinearLayout as the root that getRoot returns.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class InputFormBinding implements androidx.viewbinding.ViewBinding {
 @NonNull public final LinearLayout rootLayout;

 @NonNull public final Button submitButton;

 @NonNull public final EditText codeInput;

 @NonNull public final EditText quantityInput;

  public InputFormBinding(@NonNull LinearLayout rootLayout, @NonNull Button submitButton,
      @NonNull EditText codeInput, @NonNull EditText quantityInput) {
    this.rootLayout = rootLayout;
    this.submitButton = submitButton;
    this.codeInput = codeInput;
    this.quantityInput = quantityInput;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  /**
   * Sets the same fields as the first constructor, and the two overloads differ only in where the
   * Button sits. Because both EditTexts share a type, swapping the code and quantity arguments
   * compiles but binds each to the wrong field.
   */
  public InputFormBinding(@NonNull LinearLayout rootLayout, @NonNull EditText codeInput,
      @NonNull EditText quantityInput, @NonNull Button submitButton) {
    this.rootLayout = rootLayout;
    this.codeInput = codeInput;
    this.quantityInput = quantityInput;
    this.submitButton = submitButton;
  }
}

/*
 * Abstract data-binding base for the draw-on-image question screen. A subclass inflates the
 * layout, finds its ten views and passes them to the constructor, which stores each in a public
 * final field so fragments reach them directly. The views are marked @NonNull, so callers may use
 * them without null checks. The root view and binding component go to the superclass, which keeps
 * them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renravik.drivers.questions.viewmodel.QuestionDrawOnImageViewModel;
import com.renravik.drivers.ui.DrawOnImageView;
import com.mikepenz.iconics.view.IconicsImageView;

/**
 * Base for a draw-on-image question layout: toolbar icons, prompt, canvas, background image and
 * hint.
 */
public abstract class QuestionDrawOnImageBindingBase extends androidx.databinding.ViewDataBinding {
 public static final int DEFAULT_VALUE;

 @NonNull public final IconicsImageView undoIcon;

 @NonNull public final IconicsImageView redoIcon;

 @NonNull public final IconicsImageView clearIcon;

 @NonNull public final ConstraintLayout toolbarLayout;

 @NonNull public final TextView promptText;

 @NonNull public final DrawOnImageView drawCanvas;

 @NonNull public final ConstraintLayout canvasContainer;

 @NonNull public final IconicsImageView saveIcon;

 @NonNull public final ImageView backgroundImage;

 @NonNull public final TextView hintLabel;

 /**
  * Public and mutable with no setter here, so it is assigned directly; code that reads it must
  * allow for null, for instance before a model is given.
  */
 @Nullable public QuestionDrawOnImageViewModel viewModel;

  static {
    DEFAULT_VALUE = 0;
  }

  public QuestionDrawOnImageBindingBase(Object _bindingComponent, View _root,
      IconicsImageView undoIcon, IconicsImageView redoIcon, IconicsImageView clearIcon,
      ConstraintLayout toolbarLayout, TextView promptText, DrawOnImageView drawCanvas,
      ConstraintLayout canvasContainer, IconicsImageView saveIcon, ImageView backgroundImage,
      TextView hintLabel) {
    // 5 is passed to the superclass; unlike the other abstract bindings, this one declares no
    // abstract setter for its view model.
    super(_bindingComponent, _root, 5);
    this.undoIcon = undoIcon;
    this.redoIcon = redoIcon;
    this.clearIcon = clearIcon;
    this.toolbarLayout = toolbarLayout;
    this.promptText = promptText;
    this.drawCanvas = drawCanvas;
    this.canvasContainer = canvasContainer;
    this.saveIcon = saveIcon;
    this.backgroundImage = backgroundImage;
    this.hintLabel = hintLabel;
  }
}

/*
 * Holds one of several unrelated roles, picked by dialogType, with payload and iconResId
 * reinterpreted for each role. With a CursorRowMapper payload it is a dialog builder: the setters
 * store values in that payload, and createDialog copies them onto a new AlertDialog2 and its
 * controller. As a Transcoder it compresses a bitmap, using payload as the format and iconResId as
 * the quality. Other roles hold text with a string-resource fallback, an int array of extras whose
 * set slots are flagged in iconResId, or a BottomSheetBehavior for clicks. Each method casts
 * payload to the type its role needs, so it only works on a builder made by a matching
 * constructor.
 */
package app.receivers;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import be.PayloadBundle;
import be.PayloadType;
import d5.TranscodeOptions;
import f5.Resource;
import hh.FontAwesomeIcon;
import lg.InputMode;
import app.media.PayloadResource;
import p1.ValueHolder;
import app.transcode.Transcoder;
import q1.ClickListener;
import app.dialogs.InputButtonListener;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * Builder class for creating {@link AlertDialog2} instances.
 *
 * <p>Create the dialog with {@link #createDialog()} or show it immediately
 * with {@link #show3()}. Other roles of this class are selected by {@link #dialogType}.
 */
public final class AlertDialogBuilder implements Transcoder, ClickListener {

	/**
	 * Role selector; the int-only constructor turns any value it does not list into 3.
	 */
	public int dialogType;
	/**
	 * Role-specific value: a CursorRowMapper, CompressFormat, CharSequence, int[], PayloadType,
	 * ValueHolder[] or other object, depending on the constructor used.
	 */
	public Object payload;
	/**
	 * Role-specific int: a theme id, a compression quality, a string resource id (or -1 for none),
	 * or a bitmask of the extras slots that have been set.
	 */
	public int iconResId;
	
	/**
	 * Only types 7, 8, 10, 13 and 14 are kept; for example new AlertDialogBuilder(5) ends as type
	 * 3 with JPEG at quality 100, which is the setup transcode reads.
	 */
	public AlertDialogBuilder(int type) {
		this.dialogType = type;
		switch(type) {
		case 0x7:{
			this.payload = PayloadType.DEFAULT;
			break;
		}
		// Type 8 leaves payload null and iconResId 0.
		case 8:{
			break;
		}
		case 10:{
			this.payload = InputMode.NUMERIC;
			break;
		}
		case 13:{
			// Ten slots match the bounds check in setExtra; iconResId starts at 0, so no slot
			// counts as set.
			this.payload = new int[10];
			break;
		}
		case 14:{
			this.payload = new StringBuilder();
			break;
		}
		default:{
			this.dialogType=3;
			this.payload = Bitmap.CompressFormat.JPEG;
			this.iconResId = 100;
			break;
		}
		}
	}
	
    /**
     * Gives type 7 with PayloadType.DEFAULT and iconResId 0, the pair toBundle packs.
     */
    public static AlertDialogBuilder createDefault() {
        return new AlertDialogBuilder(7);
    }

    /**
     * Casts payload, so this only works for builders holding a PayloadType, such as the one from
     * createDefault.
     */
    public PayloadBundle toBundle() {
        return new PayloadBundle(iconResId, (PayloadType) payload);
    }
	
	/** Creates a {@link AlertDialog2} with the arguments supplied to this builder.
	 * <p>
	 * Calling this method does not display the dialog. If no additional
	 * processing is needed, {@link #show3()} may be called instead to both
	 * create and display the dialog.
	 */
    public AlertDialog2 createDialog() {
        // Requires the Context constructors, because payload must be a CursorRowMapper.
        AlertDialog2 dialog = new AlertDialog2(((CursorRowMapper) payload).context, iconResId);
        CursorRowMapper P = (CursorRowMapper) payload;

        LineSequence ac = dialog.controller;

        // A custom title view takes the place of the title text and icon
        if (P.contentView != null) {
            // When a content view is set, P.title and P.icon are ignored entirely.
            ac.customView = P.contentView;
        } else {
            if (P.title != null) {
                ac.title = P.title;
                // A view is updated only if it already exists; otherwise the value is kept only on
                // the controller field.
                TextView tv = ac.titleView;
                if (tv != null) {
                    tv.setText(P.title);
                }
            }
            if (P.icon != null) {
                ac.icon = P.icon;
                // Clears the icon resource id whenever a drawable is supplied.
                ac.iconId = 0;
                ImageView iv = ac.iconView;
                if (iv != null) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageDrawable(P.icon);
                }
            }
        }
        if (P.message != null) {
            ac.message = P.message;
            TextView  mv = ac.messageView;
            if (mv != null) {
                mv.setText(P.message);
            }
        }
        // A button is added only when its text is non-null; its listener may be null.
        if (P.positiveText != null) {
            ac.setButton(DialogInterface.BUTTON_POSITIVE, P.positiveText,
                    P.positiveListener);
        }
        if (P.negativeText != null) {
            ac.setButton(DialogInterface.BUTTON_NEGATIVE, P.negativeText,
                    P.negativeListener);
        }
        if (P.neutralText != null) {
            ac.setButton(DialogInterface.BUTTON_NEUTRAL, P.neutralText,
                    P.neutralListener);
        }

        // Create a ListView if needed
        if (P.items != null || P.adapter != null) {
            ListAdapter adapter;
            // The list view is inflated fresh with no parent.
            AlertController$RecycleListView listView = (AlertController$RecycleListView)
                    P.inflater.inflate(ac.listLayout, null);

            // Multi-choice wins and is built from P.items, so a supplied P.adapter is not used in
            // this branch.
            if (P.multiChoice) {
                adapter = new DeviceListScreen(P,
                        P.context, ac.multiChoiceItemLayout,
                        P.items, listView);
            } else {
                // The layout matters only when an adapter is built from items; a supplied adapter
                // is used as is.
                int layout = P.singleChoice ? ac.singleChoiceItemLayout
                        : ac.listItemLayout;
                if (P.adapter != null) {
                    adapter = P.adapter;
                } else {
                    adapter = new ClientCallback(
                            P.context, layout, android.R.id.text1, P.items);
                }
            }
            ac.adapter = adapter;
            // Copied in every mode, even when neither choice flag is set.
            ac.checkedItem = P.checkedItem;
            // Only one click listener is installed, and itemClickListener takes precedence.
            if (P.itemClickListener != null) {
                listView.setOnItemClickListener(new ParcelReader(0, P, ac));
            } else if (P.onItemClickListener != null) {
                listView.setOnItemClickListener(new MultiChoiceItemClickListener(P, listView, ac));
            }
            // If both flags are true, single choice wins.
            if (P.singleChoice) {
                listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            } else if (P.multiChoice) {
                listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            }
            ac.listView = listView;
        }

        if (P.customView != null) {
            // A custom view resets the spacing fields so no explicit spacing is applied.
            ac.customViewContainer = P.customView;
            ac.viewSpacingLeft = 0;
            ac.viewSpacingSpecified = false;
        }

        // Touch-outside cancelling is switched on only for cancelable dialogs; otherwise it is
        // left at the dialog's default.
        dialog.setCancelable(((CursorRowMapper) payload).cancelable);
        if (((CursorRowMapper) payload).cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // Any cancel listener is always cleared; only dismiss and key listeners come from the
        // builder.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(((CursorRowMapper) payload).onDismissListener);
        
        // The key listener is replaced only when one was given.
        if (((CursorRowMapper) payload).onKeyListener != null) {
            dialog.setOnKeyListener(((CursorRowMapper) payload).onKeyListener);
        }
        
        return dialog;
    }
    
    /**
     * Returns whether the view ends up visible. It tries text in payload first, then the string
     * resource unless it is -1, and otherwise hides the view. For example, text null with id -1
     * gives GONE and false.
     */
    public static boolean bindMessageVisible(AlertDialogBuilder builder, TextView view) {
        if(builder == null || view == null) {
            if(view != null)
            view.setVisibility(View.GONE);
            return false;
        }
        if(builder.payload != null) {
        	// Payload must be a CharSequence here, as in the type 12 text role.
        	view.setText((CharSequence)builder.payload);
        } else if(builder.iconResId != -1) {
        	view.setText(builder.iconResId);
        } else {
        	view.setVisibility(android.view.View.GONE);
        	return false;
        }
    	view.setVisibility(android.view.View.VISIBLE);
        return true;
        }

    /**
     * Uses the same fallback order as bindMessageVisible, but empties the text instead of hiding
     * the view, and never changes visibility.
     */
    public static void bindMessage(AlertDialogBuilder builder, TextView view) {
        if(builder == null || view == null) {
            return;
        }
        if(builder.payload != null) {
        	view.setText((CharSequence)builder.payload);
        } else if(builder.iconResId != -1) {
        	view.setText(builder.iconResId);
        } else {
        	view.setText("");
        }
        }
    
	/**
	 * The bitmap is compressed before the source resource is recycled, because compress still
	 * needs the pixels. Only the encoded bytes survive.
	 */
	@Override
	public Resource transcode(Resource resource, TranscodeOptions options) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		Bitmap bitmap = (Bitmap) resource.get();
		bitmap.compress((Bitmap.CompressFormat) payload, iconResId, outStream);
		resource.recycle();
		return new PayloadResource(outStream.toByteArray());
	}

    public Context getContext() {
        return ((CursorRowMapper) payload).context;
    }
    
    /**
     * Slot 7 counts only after setExtra(7, …) has set bit 7. For example, setExtra(7, 2048) gives
     * iconResId |= 128, and this returns 2048; otherwise it returns 65535.
     */
    public int getSizeLimit() {
        if((iconResId & (1<<7))!=0){
            return ((int[])payload)[7];
        } else {
            return 0xFFFF;
        }
    }
    
    /**
     * An index outside 0–9 is ignored without error; a valid index sets its flag bit and then
     * stores the value.
     */
    public void setExtra(int index, int value) {
        if(index>=0&&index<((int[])payload).length) {
            iconResId |= (1<<index);
            ((int[])payload)[index]=value;
        }
    }
    
    /**
     * Creates a builder whose dialogs use the theme that
     * {@link AlertDialog2#resolveTheme} gives for {@code themeResId}.
     *
     * @param context   the parent context
     * @param themeResId the theme passed to {@link AlertDialog2#resolveTheme}
     */
    public AlertDialogBuilder(Context context, int themeResId) {
    	// The context is wrapped with the resolved theme, while iconResId keeps the id as passed
    	// in.
    	dialogType = 0;
        payload = new CursorRowMapper(
                new ContextThemeWrapper(context, AlertDialog2.resolveTheme(context, themeResId)));
        iconResId = themeResId;
    }

    /**
     * Stores its arguments without checks; the role depends on the type given.
     */
    public AlertDialogBuilder(int amount, Serializable serializable, int type) {
        dialogType = type;
        iconResId = amount;
        payload = serializable;
    }

    /**
     * Constructs a new {@link AlertDialogBuilder} with the theme that
     * {@link AlertDialog2#resolveTheme} gives for {@code 0}.
     *
     * @param context the parent context
     */
    public AlertDialogBuilder(Context context) {
        // The theme is resolved here and then resolved again by the two-argument constructor.
        this(context,  AlertDialog2.resolveTheme(context, 0));
    }

    /**
     * Stores its arguments without checks; it differs from the Serializable variant only in the
     * payload type.
     */
    public AlertDialogBuilder(int amount, int type, Object value) {
        dialogType = type;
        payload = value;
        iconResId = amount;
    }

    public AlertDialogBuilder(FontAwesomeIcon icon, int value) {
    	dialogType = 4;
        payload = icon;
        iconResId = value;
    }

    public AlertDialogBuilder(CharSequence text) {
        // -1 marks no string-resource fallback for describe and the bind methods.
        dialogType = 12;
        iconResId = -1;
        payload = text;
    }

    /**
     * The third argument is ignored.
     */
    public AlertDialogBuilder(int amount, ValueHolder holder, int unused) {
        this(amount, holder);
    }

    public AlertDialogBuilder(ValueHolder first, ValueHolder second) {
        this(first, second, 0);
    }

    public AlertDialogBuilder(int amount, ValueHolder holder) {
        // Type 9 wraps the single holder in a one-element array.
        dialogType = 9;
        iconResId = amount;
        payload = new ValueHolder[]{holder};
    }

    public AlertDialogBuilder(ValueHolder first, ValueHolder second, int unused) {
        dialogType = 9;
        // The two-holder form always uses 62 as its int.
        iconResId = 62;
        payload = new ValueHolder[]{first, second};
    }

    /**
     * Set the title using the given resource id.
     */
    public void setTitle(int titleId) {
        CursorRowMapper P = (CursorRowMapper) payload;
        // The title is resolved now through the themed context held in payload, not when the
        // dialog is created.
        P.title = P.context.getText(titleId);
    }

    /**
     * Set the title displayed in the dialog.
     */
    public void setTitle(CharSequence title) {
        ((CursorRowMapper) payload).title = title;
    }

    /**
     * Set the view shown in the content area of the dialog.
     */
    public void setCustomView(View view) {
        CursorRowMapper p = (CursorRowMapper) payload;
        p.customView = view;
    }


    /**
     * Set a message to be displayed in the dialog.
     */
    public void setMessage(CharSequence message) {
        ((CursorRowMapper) payload).message = message;
    }

    /**
     * Set a message to be displayed in the dialog.
     */
    public void setMessage(int messageId) {
        CursorRowMapper P = (CursorRowMapper) payload;
        P.message = P.context.getText(messageId);
    }

    /**
     * Set whether the dialog is cancelable or not.
     */
    public void setCancelable(boolean cancelable) {
        ((CursorRowMapper) payload).cancelable = cancelable;
    }

    /**
     * Set a listener to be invoked when the dialog is dismissed.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        ((CursorRowMapper) payload).onDismissListener = onDismissListener;
    }

    public void setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
        CursorRowMapper P = (CursorRowMapper) payload;
        // The button text is resolved at call time from the themed context.
        P.positiveText = P.context.getText(textId);
        ((CursorRowMapper) payload).positiveListener = listener;
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        CursorRowMapper p = (CursorRowMapper) payload;
        p.positiveText = text;
        p.positiveListener = listener;
    }

    /**
     * This takes an InputButtonListener and stores it as the neutral listener that createDialog
     * passes to setButton.
     */
    public void setNeutralButton(String text, InputButtonListener listener) {
        CursorRowMapper p = (CursorRowMapper) payload;
        p.neutralText = text;
        p.neutralListener = listener;
    }

    public void setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
        CursorRowMapper P = (CursorRowMapper) payload;
        P.negativeText = P.context.getText(textId);
        ((CursorRowMapper) payload).negativeListener = listener;
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        CursorRowMapper p = (CursorRowMapper) payload;
        p.negativeText = text;
        p.negativeListener = listener;
    }

    /**
     * Each call builds and shows a new dialog.
     */
    public void show3() {
        createDialog().show();
    }

    /**
     * Payload must be a BottomSheetBehavior; iconResId is the argument passed to z, and the click
     * is always reported as consumed.
     */
    @Override
    public boolean onClick(View v) {
        ((BottomSheetBehavior) payload).z(iconResId);
        return true;
    }
    
	@Override
	public String toString() {
		// Only the type 12 text role gets a readable string; all other types use Object's default.
		switch(dialogType){
		case 12:return describe();
		}
		return super.toString();
	}
	
	/**
	 * Returns the text if present, then "StringRes:" plus the id, then the empty string; for
	 * example null text with id 5 gives "StringRes:5".
	 */
	public String describe() {
        if(payload!=null)
            return ((CharSequence)payload).toString();
        else if(iconResId != -1)
            return "StringRes:"+iconResId;
        else
            return "";
    }

}

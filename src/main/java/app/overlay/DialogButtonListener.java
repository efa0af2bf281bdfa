/*
 * Click handler for the two buttons of an OverlayAlertView; index 0 is the positive button and any
 * other index acts as negative. Both paths first remove the overlay, then log the click when the
 * dialog has a tag. A negative click on the dialog tagged "dialog_tag_agr_unload_cancelled" also
 * starts MarkDownViewActivity to show a bundled markdown file.
 */
package app.overlay;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.receivers.DialogActionHandler;

import com.renravik.drivers.activity.MarkDownViewActivity;
import com.renravik.drivers.util.AppLog;

import nl.filogic.drivers.R;

import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonListener implements View.OnClickListener {
	public final int buttonIndex;
	public final OverlayAlertView owner;

	public DialogButtonListener(OverlayAlertView owner, int buttonIndex) {
		this.buttonIndex = buttonIndex;
		this.owner = owner;
	}

	@Override
	public final void onClick(View viewToUse) {
		int buttonIndexToUse = this.buttonIndex;
		OverlayAlertView ownerToUse = this.owner;
		switch (buttonIndexToUse) {
			case 0:
				ownerToUse.dismiss();
				DialogActionHandler hostToUse = ownerToUse.host;
				// Only checks that the host is non-null, throwing NullPointerException otherwise;
				// no host method is called.
				hostToUse.getClass();
				if (ownerToUse.tag != null) {
					AppLog.info("BaseActivityActionDialogHandler", String.format("positive button clicked on dialog with tag %s", ownerToUse.tag));
				}
				break;
			default:
				ownerToUse.dismiss();
				hostToUse = ownerToUse.host;
				hostToUse.getClass();
				if (ownerToUse.tag != null) {
					AppLog.info("BaseActivityActionDialogHandler", String.format("negative button clicked on dialog with tag %s", ownerToUse.tag));
					if (Intrinsics.areEqual(ownerToUse.tag, "dialog_tag_agr_unload_cancelled")) {
						// The activity is started from the context the overlay was built with.
						Context context = ownerToUse.context;
						Intent intent = new Intent(context, MarkDownViewActivity.class);
						intent.addFlags(335577088);
						intent.putExtra("nl.filogic.drivers.EXTRA_FILE", "agr/los_proces_geannuleerd.md");
						// The title extra is a string resource id, an int, not the text itself.
						intent.putExtra("nl.filogic.drivers.EXTRA_TITLE", R.string.notification);
						context.startActivity(intent);
					}
				}
		}
	}
}

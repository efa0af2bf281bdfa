/*
 * Contract that launches the caller's own Intent unchanged and wraps the returned result code and
 * data intent in a ParcelableItem.
 */
package activity.contracts;

import android.content.Intent;

import activity.ViewModelOwner;

import contract.ResultContract;

import result.ParcelableItem;

import util.StringUtils;

public final class StartActivityContract extends ResultContract {
    @Override
    public final Object parseResult(Intent intent, int i) {
        // The result code is not checked, so cancelled and OK results both arrive as a
        // ParcelableItem.
        return new ParcelableItem(intent, i);
    }

    @Override
    public final Intent createIntent(ViewModelOwner viewModelOwner, Object obj) {
        Intent intent = (Intent) obj;
        StringUtils.checkNotNullParameter(viewModelOwner, "context");
        StringUtils.checkNotNullParameter(intent, "input");
        return intent;
    }
}

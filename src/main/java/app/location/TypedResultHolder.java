package app.location;

import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.internal.d_2;
import com.google.android.gms.common.api.n_2;
import com.google.android.gms.common.api.q_2;

/**
 * Base that accepts results through an untyped setResult and casts them to q_2 before passing them
 * on; any other type throws ClassCastException. The constructor forwards the API and options
 * unchanged.
 */
public abstract class TypedResultHolder extends d_2
{
    public TypedResultHolder(i_2 api, n_2 options) {
        super(api, options);
    }

    @Override
    public final void setResult(Object q) {
        super.setResult((q_2)q);
    }
}

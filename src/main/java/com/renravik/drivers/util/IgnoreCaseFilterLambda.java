/*
 * One-argument function that casts its argument to String, rejects null, and returns
 * StringFilter.matches for it with the ignore-case flag fixed at construction. A non-String
 * argument fails the cast.
 */
package com.renravik.drivers.util;

import checks.Intrinsics;
import filters.StringFilter;
import functions.Function1;
import runtime.Lambda;

public final class IgnoreCaseFilterLambda extends Lambda implements Function1 {
    public final boolean $ignoreCase;

    public IgnoreCaseFilterLambda(boolean bl) {
        super(1);
        this.$ignoreCase = bl;
    }

    @Override
    public final Object invoke(Object object) {
        String string2 = (String) object;
        Intrinsics.checkNotNullParameter(string2, "it");
        return StringFilter.matches(string2, this.$ignoreCase);
    }
}

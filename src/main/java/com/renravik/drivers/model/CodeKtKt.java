/*
 * Builds a Code by handing a new CodeBuilder to a caller-supplied init function, then calling
 * build().
 */
package com.renravik.drivers.model;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class CodeKtKt {
    public static final Code buildCode(
            Context context,
            Function1 init) {
        Code.CodeBuilder builder = new Code.CodeBuilder(context);
        init.invoke(builder);
        return builder.build();
    }
}

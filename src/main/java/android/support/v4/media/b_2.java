/*
 * Holds eight untyped slots that two unrelated routes fill. The Context constructor resolves
 * calendar colours from the theme into a through g and builds a Paint in h. The static a instead
 * records caller strings and a list, this app's package name, version code and name, and a
 * callback. Because every field is Object, callers must know which route filled an instance before
 * casting.
 */
package android.support.v4.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;

import com.google.android.material.datepicker.k_2;

import callbacks.ClientCallback;

import java.util.ArrayList;

import widgets.ColorResolver;

import nl.filogic.drivers.R;

import utils.ResultKt;

import sources.PackageSource;

public final class b_2 {
    public Object a;
    public Object d;
    public Object f;
    public Object c;
    public Object e;
    public Object g;
    public Object h;
    public Object b;

    public b_2(Context context) {
        // Indices passed to the getters below are positions in calendarAttrs, and every read must
        // happen before recycle at the end.
        TypedArray styles = context.obtainStyledAttributes(
                ResultKt.resolveAttribute(R.attr.materialCalendarStyle, context, k_2.class.getCanonicalName()),
                theming.LogQueryParams.calendarAttrs);
        a = ColorResolver.resolve(context, styles.getResourceId(3, 0));
        g = ColorResolver.resolve(context, styles.getResourceId(1, 0));
        b = ColorResolver.resolve(context, styles.getResourceId(2, 0));
        c = ColorResolver.resolve(context, styles.getResourceId(4, 0));
        // The colour list at index 6 only supplies the default colour for the Paint.
        ColorStateList colorList = colors.ColorListReader.getColorStateList(context, styles, 6);
        d = ColorResolver.resolve(context, styles.getResourceId(8, 0));
        e = ColorResolver.resolve(context, styles.getResourceId(7, 0));
        f = ColorResolver.resolve(context, styles.getResourceId(9, 0));
        Paint p = new Paint();
        h = p;
        p.setColor(colorList.getDefaultColor());
        styles.recycle();
    }

    public b_2() {}

    public static b_2 a(Context context, PackageSource source, String cardShort, String cardLong, ArrayList cardId, ClientCallback colorSpec) throws PackageManager.NameNotFoundException {
        String packageShort;
        b_2 calendarStyle = new b_2();
        String packageLong = context.getPackageName();
        packageShort = source.getSource();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageLong, 0);
        String packageId;
        // API 28 and later read the long version code and older versions read the int field; both
        // become a decimal string, so for example 42 becomes "42".
        if (Build.VERSION.SDK_INT >= 28) {
            packageId = Long.toString(packageInfo.getLongVersionCode());
        } else {
            packageId = Integer.toString(packageInfo.versionCode);
        }
        String versionName = packageInfo.versionName;
        // A package without a version name is recorded as "0.0".
        if (versionName == null) {
            versionName = "0.0";
        }
        calendarStyle.a = cardShort;
        calendarStyle.b = cardLong;
        calendarStyle.c = cardId;
        calendarStyle.d = packageShort;
        calendarStyle.e = packageLong;
        calendarStyle.f = packageId;
        calendarStyle.g = versionName;
        calendarStyle.h = colorSpec;
        return calendarStyle;
    }
}

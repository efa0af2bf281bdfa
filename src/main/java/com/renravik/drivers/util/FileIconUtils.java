/*
 * Defines file and folder icon specs, each an icon name plus a color, and builds a tinted
 * IconicsDrawable from a spec. A spec's color is either a color resource id or a literal color
 * int. buildIcon tries to read it as a resource first and falls back to the literal value.
 */
package com.renravik.drivers.util;

import android.content.Context;

import nl.filogic.drivers.R;

import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

import com.mikepenz.iconics.IconicsDrawable;

import kotlin.jvm.internal.Intrinsics;

public abstract class FileIconUtils {
    public static final FileIcon PdfIcon = new FileIcon("faw-file-pdf", R.color.red);
    public static final FileIcon WordIcon = new FileIcon("faw-file-word", R.color.accent);
    public static final FileIcon ImageIcon = new FileIcon("faw-file-image", R.color.green);
    public static final FileIcon PowerPointIcon = new FileIcon("faw-file-powerpoint", -55808);
    public static final FileIcon CodeIcon = new FileIcon("faw-file-code", -7063553);
    public static final FileIcon AltIcon = new FileIcon("faw-file-alt", -28160);
    public static final FileIcon FolderIcon = new FileIcon("faw-folder", -28160);

    public static IconicsDrawable buildIcon(Context context, FileIcon fileIcon) {
        Intrinsics.checkNotNullParameter(fileIcon, "fileIcon");
        IconicsDrawable icon;
        // A color that resolves as a resource id is applied as a resource, any other value as a literal color
        try {
            // The returned type name is unused; the lookup only serves to throw when the int is
            // not a resource id. Any exception in this block, including one from building the
            // drawable, leads to a rebuild that uses the int directly as the color.
            context.getResources().getResourceTypeName(fileIcon.color);
            IconicsDrawable iconDrawableBuilder = new IconicsDrawable(context, fileIcon.icon);
            iconDrawableBuilder.setColorList(ColorStateList.valueOf(ContextCompat.getColor(context, fileIcon.color)));
            icon = iconDrawableBuilder;
        } catch (Exception unused) {
            IconicsDrawable iconDrawableBuilder2 = new IconicsDrawable(context, fileIcon.icon);
            iconDrawableBuilder2.setColorList(ColorStateList.valueOf(fileIcon.color));
            icon = iconDrawableBuilder2;
        }
        return icon;
    }
}

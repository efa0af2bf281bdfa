package com.renravik.drivers.util;

import android.content.Context;

import nl.filogic.drivers.R;

import app.receivers.AlertDialogBuilder;
import checks.Intrinsics;
import drawables.IconDrawableBuilder;
import fonts.FontAwesomeIcon;
import glyphs.IconGlyph;

public abstract class FileIconUtils {
    /**
     * Each entry pairs a glyph with a color that is either a color resource id or a literal ARGB
     * int; buildIcon tells the two apart at run time.
     */
    public static final app.receivers.AlertDialogBuilder PdfIcon = new app.receivers.AlertDialogBuilder(FontAwesomeIcon.faw_file_pdf, R.color.red);
    public static final app.receivers.AlertDialogBuilder WordIcon = new app.receivers.AlertDialogBuilder(FontAwesomeIcon.faw_file_word, R.color.accent);
    public static final app.receivers.AlertDialogBuilder ImageIcon = new app.receivers.AlertDialogBuilder(FontAwesomeIcon.faw_file_image, R.color.green);
    /**
     * Negative values here are literal ARGB colors with full alpha, not resource ids.
     */
    public static final app.receivers.AlertDialogBuilder PowerPointIcon = new app.receivers.AlertDialogBuilder(FontAwesomeIcon.faw_file_powerpoint, -55808);
    public static final app.receivers.AlertDialogBuilder CodeIcon = new app.receivers.AlertDialogBuilder(FontAwesomeIcon.faw_file_code, -7063553);
    public static final app.receivers.AlertDialogBuilder AltIcon = new app.receivers.AlertDialogBuilder(FontAwesomeIcon.faw_file_alt, -28160);
    public static final app.receivers.AlertDialogBuilder FolderIcon = new app.receivers.AlertDialogBuilder(FontAwesomeIcon.faw_folder, -28160);

    /**
     * Builds a drawable for the glyph and color of fileIcon; fileIcon must not be null.
     */
    public static IconDrawableBuilder buildIcon(Context context, AlertDialogBuilder fileIcon) {
        Intrinsics.checkNotNullParameter(fileIcon, "fileIcon");
        IconDrawableBuilder icon;
        // A color that resolves as a resource id is applied as a resource, any other value as a literal color
        try {
            // Called only for its exception: a value that is not a resource id throws, which sends
            // control to the literal-color branch.
            context.getResources().getResourceTypeName(fileIcon.color);
            IconDrawableBuilder iconDrawableBuilder = new IconDrawableBuilder(context);
            iconDrawableBuilder.setIcon((IconGlyph) fileIcon.icon);
            iconDrawableBuilder.setColorResource(fileIcon.color);
            icon = iconDrawableBuilder;
        } catch (Exception unused) {
            IconDrawableBuilder iconDrawableBuilder2 = new IconDrawableBuilder(context);
            iconDrawableBuilder2.setIcon((IconGlyph) fileIcon.icon);
            iconDrawableBuilder2.setColor(fileIcon.color);
            icon = iconDrawableBuilder2;
        }
        return icon;
    }
}

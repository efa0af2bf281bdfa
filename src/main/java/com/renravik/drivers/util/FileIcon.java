/*
 * Holds a glyph key and a color as final fields. Nothing in the value records which kind of color
 * it holds, so the creator and the reader must agree.
 */
package com.renravik.drivers.util;

/**
 * A file type's icon: the Font Awesome glyph (its Iconics key, e.g. "faw-file-pdf") and a color
 * that is either a color resource id or a literal ARGB int.
 */
public final class FileIcon {
    public final String icon;
    public final int color;

    public FileIcon(String icon, int color) {
        this.icon = icon;
        this.color = color;
    }
}

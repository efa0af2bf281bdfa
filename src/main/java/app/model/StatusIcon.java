/*
 * Immutable pair of an icon name and an int colour, both set once by the constructor and read
 * through public final fields.
 */
package app.model;

/**
 * The small status mark of a stop or task tile (e.g. a green check for a finished one): an Iconics
 * icon name and the colour resource it is drawn in.
 */
public final class StatusIcon {
    public final String icon;
    public final int color;

    public StatusIcon(String icon, int color) {
        this.icon = icon;
        this.color = color;
    }
}

/*
 * Only two actions exist, and code is fixed per constant, so reordering the constants leaves the
 * codes unchanged.
 */
package app.bind;

/**
 * What a #BND line asks of the server for one employee, vehicle or trailer entry; the number is
 * the ActionCode the line carries.
 */
public enum BindAction {
    BIND(1),
    UNBIND(0);

    public final int code;

    BindAction(int code) {
        this.code = code;
    }
}

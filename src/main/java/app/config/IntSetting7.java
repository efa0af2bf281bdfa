/*
 * Exposes one shared static y_2 instance, constructed with the argument 7.
 */
package app.config;

import z3.y_2;

public abstract class IntSetting7 {
    public static final y_2 setting = new y_2(7);
}

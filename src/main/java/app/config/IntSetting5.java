/*
 * Exposes one shared static y_2 instance, constructed with the argument 5.
 */
package app.config;

import z3.y_2;

public abstract class IntSetting5 {
    public static final y_2 setting = new y_2(5);
}

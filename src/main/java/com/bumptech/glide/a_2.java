/*
 * Holds one j5.l_2 reference and copies itself by shallow clone, so copies share that reference.
 */
package com.bumptech.glide;

public final class a_2 implements Cloneable {
    public j5.l_2 a;

    @Override
    public final a_2 clone() {
        try {
            return (a_2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}

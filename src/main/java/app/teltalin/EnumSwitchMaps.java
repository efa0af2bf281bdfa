/*
 * Builds int tables indexed by enum ordinal, sized from each enum's values() so every ordinal has
 * a slot. Each slot maps an ordinal to a case number counting from 1, and a slot that is not set
 * stays 0. The NoSuchFieldError catches let each assignment fail on its own without stopping the
 * rest.
 */
package app.teltalin;

import app.vehicle.a0_2;
import app.vehicle.j_2;
import app.vehicle.l_2;

// Ordinal lookup tables for switches over enums.
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$ei$a0_2;

    static {
        // For a0_2, ordinal 2 maps to case 1 and ordinal 1 maps to case 2.
        int[] mapping = new int[a0_2.values().length];
        try {
            mapping[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ei$a0_2 = mapping;
        // For j_2, ordinals 1, 2 and 3 map to cases 1, 2 and 3.
        int[] secondMapping = new int[j_2.values().length];
        try {
            secondMapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            secondMapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            secondMapping[3] = 3;
        } catch (NoSuchFieldError e) {}
        // For l_2, ordinals 1, 18, 5 and 20 map to cases 1 to 4 in that order.
        int[] thirdMapping = new int[l_2.values().length];
        try {
            thirdMapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            thirdMapping[18] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            thirdMapping[5] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            thirdMapping[20] = 4;
        } catch (NoSuchFieldError e) {}
    }
}

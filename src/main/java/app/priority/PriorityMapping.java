/*
 * Keeps a two-way mapping between Priority constants and small integers, built once in the static
 * initializer. The forward HashMap is filled first and the reverse SparseArray is derived from it,
 * so the two always agree; both lookups throw rather than return null.
 */
package app.priority;

import android.util.SparseArray;

import com.google.protobuf.z0_2;

import java.util.HashMap;
import java.util.Set;

import o9.Priority;

public abstract class PriorityMapping {
    public static final HashMap valueByPriority;
    public static final SparseArray priorityByValue = new SparseArray();

    static {
        HashMap map = new HashMap();
        valueByPriority = map;
        map.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);
        // Android's SparseArray.append falls back to a sorted insert when a key is not larger than
        // the existing ones, so HashMap iteration order does not matter here.
        for (Priority priority : (Set<Priority>) valueByPriority.keySet()) {
            priorityByValue.append((Integer) valueByPriority.get(priority), priority);
        }
    }

    /**
     * For example, VERY_LOW gives 1. Any constant not put above throws IllegalStateException.
     */
    public static int priorityToValue(Priority priority) {
        Integer integer = (Integer) valueByPriority.get(priority);
        if (integer != null) {
            return integer;
        } else {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
    }

    /**
     * For example, 2 gives HIGHEST, while 3 or a negative value throws IllegalArgumentException.
     */
    public static Priority valueToPriority(int value) {
        Priority priority = (Priority) priorityByValue.get(value);
        if (priority != null) {
            return priority;
        } else {
            throw new IllegalArgumentException(z0_2.k("Unknown Priority for value ", value));
        }
    }
}

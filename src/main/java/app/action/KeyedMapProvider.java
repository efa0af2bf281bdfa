/*
 * Builds, on each invoke, a map from each CommandTypeEnum key to its entry, in the order of
 * CommandTypeEnum.entries.
 */
package app.action;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;

public final class KeyedMapProvider extends Lambda implements Function0 {

    public static final KeyedMapProvider INSTANCE = new KeyedMapProvider(0);

    public KeyedMapProvider(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        wi.d_2 entries = CommandTypeEnum.entries;
        int mapCapacity = m9.a_2.M(wi.k_2.y(entries));
        // The computed capacity is never allowed below 16.
        if (mapCapacity < 16) {
            mapCapacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity);
        for (Object next : entries) {
            // If two entries share a key, the later one replaces the value but the key keeps its
            // first position.
            linkedHashMap.put(((CommandTypeEnum) next).key, next);
        }
        return linkedHashMap;
    }
}

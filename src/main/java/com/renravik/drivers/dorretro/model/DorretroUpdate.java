/*
 * Holds an int type and a byte array payload in final fields. The constructor throws on null data,
 * and getData returns that same array rather than a copy.
 */
package com.renravik.drivers.dorretro.model;

import kotlin.jvm.internal.Intrinsics;

public final class DorretroUpdate {
    private final byte[] data;
    private final int type;

    public DorretroUpdate(int i, byte[] bArr) {
        Intrinsics.checkNotNullParameter(bArr, "data");
        this.type = i;
        this.data = bArr;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final int getType() {
        return this.type;
    }
}

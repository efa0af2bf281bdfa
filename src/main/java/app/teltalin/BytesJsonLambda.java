/*
 * A one-argument function object that writes its byte array as a hex string under the key "bytes"
 * on a JsonObjectBuilder's json. The generic invoke(Object) casts its argument, hands it to the
 * typed invoke, and returns vi.l_2.a. Both type values take the same path, so type does not change
 * the output.
 */
package app.teltalin;

import app.cardauth.BaseMessage;

import com.renravik.drivers.util.JsonObjectBuilder;

import gj.l_2;

import app.collections.k_2;

public final class BytesJsonLambda extends k_2 implements l_2 {

    public final int type;

    public final byte[] bytes;

    public BytesJsonLambda(
            byte[] data,
            int type
    ) {
        super(1);
        this.type = type;
        this.bytes = data;
    }

    /**
     * The whole array is converted through BaseMessage.bytesToHex before it is stored.
     */
    public final void invoke(JsonObjectBuilder jsonObjectBuilder) {
        switch (this.type) {
            case 0:
                String hex2 = BaseMessage.bytesToHex(this.bytes);
                jsonObjectBuilder.json.C("bytes", hex2);
                return;
            default:
                String hex = BaseMessage.bytesToHex(this.bytes);
                jsonObjectBuilder.json.C("bytes", hex);
                return;
        }
    }

    /**
     * The argument must be a JsonObjectBuilder; anything else fails the cast with
     * ClassCastException.
     */
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                invoke((JsonObjectBuilder) obj);
                return vi.l_2.a;
            default:
                invoke((JsonObjectBuilder) obj);
                return vi.l_2.a;
        }
    }
}

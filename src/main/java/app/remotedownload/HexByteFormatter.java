/*
 * Converts one number into a two-digit uppercase hexadecimal string built from its low byte only.
 * The shared INSTANCE is the transform that joinToString applies to frame bytes.
 */
package app.remotedownload;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HexByteFormatter extends Lambda implements Function1 {
   public static final HexByteFormatter INSTANCE = new HexByteFormatter(1);

   public HexByteFormatter(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke(Object value) {
      // The value is narrowed to a byte, and a negative byte prints in unsigned form, so -1 gives
      // "ff" and 10 gives "0a".
      String hex = String.format("%02x", Arrays.copyOf(new Object[] { Byte.valueOf(((Number) value).byteValue()) }, 1));
      Intrinsics.checkNotNullExpressionValue(hex, "format(...)");
      // Locale.ROOT keeps the letters A–F the same whatever the device locale is.
      hex = hex.toUpperCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(hex, "toUpperCase(...)");
      return hex;
   }

}

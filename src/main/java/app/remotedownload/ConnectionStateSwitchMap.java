/*
 * Lookup table for a switch on ConnectionState2, sized to the number of enum constants, with one
 * slot set to 1 and every other slot left at 0.
 */
package app.remotedownload;

import app.connection.ConnectionState2;

public abstract class ConnectionStateSwitchMap {
   public static final int[] $SwitchMap$ConnectionState2;

   static {
      int[] is = new int[ConnectionState2.values().length];
      try {
         is[6] = 1;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$ConnectionState2 = is;
   }
}

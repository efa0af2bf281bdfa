/*
 * Adapts an ArrayMap as a BiConsumer target: each accepted key and value pair is put into the held
 * map, and andThen uses the interface's default chaining.
 */
package com.renravik.drivers.model.api;

import androidx.collection.ArrayMap;

import j$.util.function.BiConsumer;

public final class ArrayMapPutConsumer implements BiConsumer {
   public final int index;
   public final ArrayMap map;

   public ArrayMapPutConsumer(ArrayMap map, int index) {
      this.index = index;
      this.map = map;
   }

   /**
    * A key that is not a String fails the cast before anything is put.
    */
   @Override
   public final void accept(Object key, Object value) {
      int index = this.index;
      this.map.put((String) key, value);
   }

   @Override
   public final BiConsumer andThen(BiConsumer consumer) {
      int index = this.index;
      return BiConsumer.super.andThen(consumer);
   }
}

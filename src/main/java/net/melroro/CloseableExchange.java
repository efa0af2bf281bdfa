/*
 * Wraps an exchange as a Closeable. Each close call completes the exchange with both flags true
 * and no exception; nothing stops repeated calls.
 */
package net.melroro;

import transport.Exchange;

import java.io.Closeable;

import stream.BufferedSink;
import stream.BufferedSource;

public final class CloseableExchange implements Closeable {
   public final Exchange exchange;

   public CloseableExchange(BufferedSink sink, BufferedSource source, Exchange exchange) {
      this.exchange = exchange;
   }

   @Override
   public final void close() {
      this.exchange.complete(true, true, null);
   }
}

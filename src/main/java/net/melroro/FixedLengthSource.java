/*
 * Reads a body of expected length from a delegate source and reports completion to the exchange
 * through bodyComplete. That happens when the total reaches the expected length, at end of stream,
 * on close, or on a read or length error. An expected length of -1 disables the length check, and
 * a length of 0 completes in the constructor.
 */
package net.melroro;

import transport.Exchange;

import java.io.IOException;
import java.net.ProtocolException;

import stream.AgrBinder;
import stream.PackageSource;
import stream.ForwardingSource;

public final class FixedLengthSource extends ForwardingSource {
   /**
    * Guards bodyComplete, so exchange.complete is called at most once.
    */
   public boolean completed;
   public boolean closed;
   public long totalBytesRead;
   public final Exchange exchange;
   public final long expectedLength;

   public FixedLengthSource(Exchange exchange, PackageSource source, long expectedLength) {
      super(source);
      this.exchange = exchange;
      this.expectedLength = expectedLength;
      if (expectedLength == 0L) {
         this.bodyComplete((IOException)null);
      }

   }

   @Override
   public final void close() throws IOException {
      // Only the first close does any work; later calls return at once.
      if (!this.closed) {
         this.closed = true;

         try {
            super.close();
            this.bodyComplete((IOException)null);
         } catch (IOException e) {
            throw this.bodyComplete(e);
         }
      }

   }

   /**
    * Returns the exception to throw. After the first call, e comes back unchanged; the first call
    * returns what exchange.complete returns.
    */
   public final IOException bodyComplete(IOException e) {
      if (this.completed) {
         return e;
      } else {
         this.completed = true;
         return this.exchange.complete(true, false, e);
      }
   }

   @Override
   public final long read(AgrBinder sink, long byteCount) {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         long bytesRead;
         try {
            // The delegate can throw IOException without declaring it.
            if (false) {
               throw (IOException)null;
            }

            bytesRead = super.delegate.read(sink, byteCount);
         } catch (IOException e) {
            throw sneakyThrow(this.bodyComplete(e));
         }

         if (bytesRead == -1L) {
            this.bodyComplete((IOException)null);
            return -1L;
         }

         // Example: expected 100, reads of 60 then 50 give total 110. That throws "expected 100
         // bytes but received 110" and totalBytesRead stays 60.
         long total = this.totalBytesRead + bytesRead;
         IOException failure;
         try {
            if (this.expectedLength != -1L && total > this.expectedLength) {
               throw new ProtocolException("expected " + this.expectedLength + " bytes but received " + total);
            }

            this.totalBytesRead = total;
            // Reaching the exact length completes the body without waiting for end of stream.
            if (total == this.expectedLength) {
               this.bodyComplete((IOException)null);
            }

            return bytesRead;
         } catch (IOException e) {
            failure = e;
         }

         throw sneakyThrow(this.bodyComplete(failure));
      }
   }

   // Throws a checked exception from a method that does not declare it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}

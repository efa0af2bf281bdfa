/*
 * Wraps another Retrofit response-body converter in one of two ways. Mode 0 is built by
 * OptionalConverterFactory, looks up the next converter and returns null for a zero-length body
 * instead of calling it. Mode 1 wraps a given converter's result in an Optional.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.Optional;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class OptionalConverter implements Converter {
   public final Converter delegate;
   public final int mode;

   public OptionalConverter(Retrofit retrofit, OptionalConverterFactory factory, Type type, Annotation[] annotations) {
      mode = 0;
      // nextResponseBodyConverter skips the given factory, so the lookup finds a later converter
      // instead of returning this wrapper again.
      delegate = retrofit.nextResponseBodyConverter(factory, type, annotations);
   }

   public OptionalConverter(Converter converter) {
      mode = 1;
      delegate = converter;
   }

   @Override
   public final Object convert(Object value) throws IOException {
      switch (mode) {
         case 0: {
            // An empty body converts to null instead of being handed to the delegate.
            ResponseBody body = (ResponseBody) value;
            Intrinsics.checkNotNullParameter(body, "value");
            Object result = null;
            // Only a length of exactly 0 gives null; an unknown length of -1 still goes to the
            // delegate.
            if (body.contentLength() != 0L) {
               result = delegate.convert(body);
            }
            return result;
         }

         default: {
            // A null result from the delegate becomes Optional.empty().
            return Optional.ofNullable(delegate.convert((ResponseBody) value));
         }
      }
   }
}

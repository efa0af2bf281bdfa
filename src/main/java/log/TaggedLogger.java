/*
 * Logger bound to one Android log tag. Each message is prefixed with its bracketed context parts,
 * and arguments are formatted with Locale.US. Only verbose checks the minimum loggable level
 * computed once at construction, while error and warn always call Log.
 */
package log;

import android.util.Log;

import com.google.android.gms.common.internal.o_2;

import java.util.Locale;

public final class TaggedLogger {
    public final String prefix;
    public final String tag;
    public final int level;

   public TaggedLogger(String tag, String... parts) {
      int length = parts.length;
      String prefix;
      // For example, parts "a" and "b" give the prefix "[a,b] ", and no parts give an empty
      // prefix.
      if(length == 0) {
         prefix = "";
      }
      else {
         StringBuilder builder = new StringBuilder();
         builder.append('[');
         for(int i = 0; i < length; i++) {
            String part = parts[i];
            // A length above 1 means at least one character follows the opening bracket, so the
            // comma separates parts rather than leading the list.
            if(builder.length() > 1) {
               builder.append(",");
            }
            builder.append(part);
         }
         builder.append("] ");
         prefix = builder.toString();
      }

      this.prefix = prefix;
      this.tag = tag;
      new o_2(tag, null);
      // Lowest priority that is loggable for this tag (8 when none is)
      int minLevel;
      for(minLevel = 2; minLevel <= 7 && !Log.isLoggable(tag, minLevel); ++minLevel) {
      }

      this.level = minLevel;
   }

   public final void errorWithException(Exception e, String s, Object...v) {
      Log.e(this.tag, this.format(s, v), e);
   }

   public final void error(String s, Object...v) {
      Log.e(this.tag, this.format(s, v));
   }

   public final String format(String s, Object...v) {
      // Formatting happens only when arguments are given, so a message with a literal % and no
      // arguments is logged unchanged.
      if(v.length > 0) {
         s = String.format(Locale.US, s, v);
      }
      return this.prefix.concat(s);
   }

   public final void verbose(String s, Object...v) {
      // The level is read once in the constructor, so a later change to the tag's loggable setting
      // does not affect this logger.
      if(this.level <= 2) {
         Log.v(this.tag, this.format(s, v));
      }
   }

   public final void warn(String s, Object...v) {
      Log.w(this.tag, this.format(s, v));
   }
}

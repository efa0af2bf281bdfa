/*
 * Scans Throwable's public methods once, when the class loads, for addSuppressed taking a single
 * Throwable. It stores that method in addSuppressedMethod, or null when no method matches.
 */
package util.reflect;

import java.lang.reflect.Method;

import common.StringUtils;

public abstract class ThrowableMethods {
   public static final Method addSuppressedMethod;

   static {
      Method[] methods = Throwable.class.getMethods();
      int length = methods.length;
      int index = 0;
      Method candidate = null;

      boolean found;
      while(true) {
         // Running past the last method ends the scan with found false, so the stored method is
         // null.
         if (index >= length) {
            found = false;
            break;
         }

         candidate = methods[index];
         if (StringUtils.equal(candidate.getName(), "addSuppressed")) {
            Class[] parameterTypes = candidate.getParameterTypes();
            Object parameterType;
            // A method with any other parameter count is compared using a null parameter type.
            if (parameterTypes.length == 1) {
               parameterType = parameterTypes[0];
            } else {
               parameterType = null;
            }

            if (StringUtils.equal(parameterType, Throwable.class)) {
               found = true;
               break;
            }
         }

         ++index;
      }

      Method method;
      if (found) {
         method = candidate;
      } else {
         method = null;
      }

      addSuppressedMethod = method;
      // getSuppressed is searched for as well, but the result is not kept.
      int count = methods.length;
      index = 0;

      while(true) {
         if (index >= count) {
            break;
         }

         if (StringUtils.equal(methods[index].getName(), "getSuppressed")) {
            break;
         }

         ++index;
      }

   }
}

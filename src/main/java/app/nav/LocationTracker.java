/*
 * Creates a NavAppClient through its public (Context, LocationListener) constructor by reflection
 * and hands the instance to z0_2.w. Null arguments are rejected before any reflection. Each
 * reflection failure is rethrown as a RuntimeException whose message names the step that failed,
 * with the original as cause.
 */
package app.nav;

import android.content.Context;

import com.google.protobuf.z0_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import navapp.NavAppClient;

public abstract class LocationTracker {
   /**
    * Exact parameter types of the constructor to look up, in this order.
    */
   public static final Class[] CONSTRUCTOR_ARGS = new Class[]{Context.class, LocationListener.class};

   public static void initialize(Context context, LocationListener listener) {
      if (context == null) {
         throw new IllegalArgumentException("Context is null");
      } else if (listener == null) {
         throw new IllegalArgumentException("Listener is null");
      } else {
         try {
            // Lets the handler for a missing implementation class compile.
            if (false) {
               throw (ClassNotFoundException)null;
            }

            // getConstructor matches only a public constructor with exactly these parameter types.
            // Any other signature raises NoSuchMethodException.
            Constructor<NavAppClient> constructor = NavAppClient.class.getConstructor(CONSTRUCTOR_ARGS);
            Object[] args = new Object[]{context, listener};
            z0_2.w(constructor.newInstance(args));
         } catch (ClassNotFoundException e) {
            throw new RuntimeException("Can't find an implementation for the NavAppClient interface", e);
         } catch (NoSuchMethodException e) {
            throw new RuntimeException("Can't find a valid constuctor for the NavAppClient implementation", e);
         } catch (IllegalArgumentException e) {
            throw new RuntimeException("Invalid arguments for the NavAppClient - library mismatch?", e);
         } catch (InstantiationException e) {
            throw new RuntimeException("Can't create the NavAppClient", e);
         } catch (IllegalAccessException e) {
            throw new RuntimeException("Can't access NavAppClient constructor", e);
         } catch (InvocationTargetException e) {
            // Raised when the constructor itself throws; the underlying exception is its cause.
            throw new RuntimeException("Failed creating the NavAppClient - is NavApp installed?", e);
         }
      }
   }
}

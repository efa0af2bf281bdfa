/*
 * Finds a connection for a stream allocation. findConnection first keeps the allocation's current
 * connection, then asks the pool. Next it picks a route: a saved retry route, the next route of
 * the current selection, or a new selection from the RouteSelector. It then builds and connects a
 * RealConnection. Shared pool and allocation state is read and changed inside blocks synchronized
 * on connectionPool, while closing sockets, selecting routes and connecting run outside them.
 * findHealthyConnection repeats findConnection until it gets a new or healthy connection, and
 * hasRouteToTry tells whether another attempt has a route.
 */
package net.melroro;

import http.Address;
import http.Call;
import http.EventListener;
import http.Route;
import http.RouteSelector;
import routing.RouteSelection;
import internal.Util;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class ExchangeFinder {
   public final StreamAllocation call;
   public final Address address;
   public final ConnectionPool connectionPool;
   public final EventListener eventListener;
   public final RouteSelector routeSelector;
   /**
    * Set while a newly built connection is being connected and cleared once connect returns.
    */
   public RealConnection connectionUnderConstruction;
   public boolean noNewExchanges;
   /**
    * A route saved for the next attempt, by hasRouteToTry or when a new connection loses to a
    * pooled one.
    */
   public Route nextRoute;
   public RouteSelection routeSelection;

   public ExchangeFinder(StreamAllocation call, ConnectionPool connectionPool, Address address, Call rawCall, EventListener eventListener) {
      this.call = call;
      this.connectionPool = connectionPool;
      this.address = address;
      this.eventListener = eventListener;
      routeSelector = new RouteSelector(address, connectionPool.routeDatabase, rawCall, eventListener);
   }

   /**
    * Throws IOException("Canceled") if the call is canceled at either check. Any exception is
    * rethrown unchanged through sneakyThrow.
    */
   public final RealConnection findConnection(int connectTimeout, int readTimeout, int writeTimeout, int pingInterval, boolean connectionRetryEnabled) {
      try {
         boolean findPooledConnection = false;
         Route selectedRoute = null;
         RealConnection result;
         Socket toClose;
         synchronized(this.connectionPool) {
            if (this.call.isCanceled()) {
               throw new IOException("Canceled");
            }

            this.noNewExchanges = false;
            RealConnection current = this.call.connection;
            // A current connection that takes no new exchanges is released, and its socket is
            // closed only after the lock is released.
            if (current != null && current.noNewExchanges) {
               toClose = this.call.deallocate();
            } else {
               toClose = null;
            }

            result = this.call.connection;
            if (result == null) {
               if (this.connectionPool.acquire(this.address, this.call, (List)null, false)) {
                  result = this.call.connection;
                  findPooledConnection = true;
               } else {
                  selectedRoute = this.nextRoute;
                  if (selectedRoute != null) {
                     this.nextRoute = null;
                  } else if (this.canReuseCurrentConnection()) {
                     selectedRoute = this.call.connection.route;
                  }
               }
            }
         }

         Util.closeQuietly(toClose);
         if (result != null) {
            return result;
         }

         boolean newRouteSelection = false;
         if (selectedRoute == null) {
            RouteSelection selection = this.routeSelection;
            // A new selection is requested only when there is none yet or all of its routes have
            // been handed out.
            if (selection == null || selection.nextRouteIndex >= selection.routes.size()) {
               this.routeSelection = this.routeSelector.next();
               newRouteSelection = true;
            }
         }

         ArrayList routes;
         synchronized(this.connectionPool) {
            if (this.call.isCanceled()) {
               throw new IOException("Canceled");
            }

            // With a fresh selection the pool is asked again, this time with the selection's
            // routes.
            if (newRouteSelection) {
               routes = new ArrayList(this.routeSelection.routes);
               if (this.connectionPool.acquire(this.address, this.call, (List)routes, false)) {
                  result = this.call.connection;
                  findPooledConnection = true;
               }
            } else {
               routes = null;
            }

            if (!findPooledConnection) {
               if (selectedRoute == null) {
                  RouteSelection selection = this.routeSelection;
                  // An exhausted selection here throws NoSuchElementException.
                  if (selection.nextRouteIndex >= selection.routes.size()) {
                     throw new NoSuchElementException();
                  }

                  // The index advances so each route is handed out once. Example: with 3 routes
                  // and index 1, route 1 is taken and the index becomes 2.
                  selectedRoute = (Route)selection.routes.get(selection.nextRouteIndex++);
               }

               result = new RealConnection(this.connectionPool, selectedRoute);
               this.connectionUnderConstruction = result;
            }
         }

         if (findPooledConnection) {
            return result;
         }

         // The route is recorded as connected in the route database only after connect returns.
         result.connect(connectTimeout, readTimeout, writeTimeout, pingInterval, connectionRetryEnabled, this.eventListener);
         this.connectionPool.routeDatabase.connected(result.route);
         Socket socket = null;
         synchronized(this.connectionPool) {
            this.connectionUnderConstruction = null;
            // If the pool now yields a connection, the new one is marked no-new-exchanges and its
            // socket is closed after the lock. Its route is saved in nextRoute.
            if (this.connectionPool.acquire(this.address, this.call, (List)routes, true)) {
               // Another connection to the same address won; drop the new one.
               result.noNewExchanges = true;
               socket = result.socket;
               result = this.call.connection;
               this.nextRoute = selectedRoute;
            } else {
               ConnectionPool pool = this.connectionPool;
               // The cleanup task is queued once. cleanupRunning stays true, so later additions do
               // not queue it again.
               if (!pool.cleanupRunning) {
                  pool.cleanupRunning = true;
                  ConnectionPool.executor.execute(pool.cleanupRunnable);
               }

               pool.connections.add(result);
               StreamAllocation streamAllocation = this.call;
               // The allocation must not already hold a connection when the new one is attached.
               if (streamAllocation.connection != null) {
                  throw new IllegalStateException();
               }

               streamAllocation.connection = result;
               result.references.add(new StreamAllocationReference(streamAllocation, streamAllocation.callStackTrace));
            }
         }

         Util.closeQuietly(socket);
         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * A connection with allocationCount 0 and null allocations is returned without a health check.
    * An unhealthy one is marked no-new-exchanges and closed if idle, and the search repeats. The
    * loop ends only by returning or throwing.
    */
   public final RealConnection findHealthyConnection(int connectTimeout, int readTimeout, int writeTimeout, int pingIntervalMillis, boolean connectionRetryEnabled, boolean doExtensiveHealthChecks) {
      while(true) {
         RealConnection candidate = this.findConnection(connectTimeout, readTimeout, writeTimeout, pingIntervalMillis, connectionRetryEnabled);
         synchronized(this.connectionPool) {
            if (candidate.allocationCount == 0 && candidate.allocations == null) {
               return candidate;
            }
         }

         if (candidate.isHealthy(doExtensiveHealthChecks)) {
            return candidate;
         }

         synchronized(this.connectionPool) {
            candidate.noNewExchanges = true;
         }

         candidate.closeIfIdle();
      }
   }

   /**
    * Returns true when a route is saved or the current connection can be reused (its route is then
    * saved). It also returns true when the selection, the selector's proxies or its postponed
    * routes still hold something.
    */
   public final boolean hasRouteToTry() {
      boolean hasRoute = true;
      synchronized(this.connectionPool) {
         if (this.nextRoute == null) {
            if (this.canReuseCurrentConnection()) {
               this.nextRoute = this.call.connection.route;
               return true;
            }

            if ((this.routeSelection == null || this.routeSelection.nextRouteIndex >= this.routeSelection.routes.size()) && this.routeSelector.nextProxy >= this.routeSelector.proxies.size() && ((List)this.routeSelector.postponedRoutes).isEmpty()) {
               hasRoute = false;
            }
         }
      }

      return hasRoute;
   }

   /**
    * Reusable only with no recorded route failures and a route address URL matching this finder's
    * address URL.
    */
   public final boolean canReuseCurrentConnection() {
      RealConnection connection = this.call.connection;
      return connection != null && connection.routeFailureCount == 0 && Util.sameAddress(connection.route.address.url, this.address.url);
   }

   public final void releaseNoNewExchanges() {
      synchronized(this.connectionPool) {
         this.noNewExchanges = true;
      }

   }

   // Throws a checked exception from a method that does not declare it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}

/*
 * Decides from the application's login settings which lists to refresh. The driver list is fetched
 * first, then the vehicle list, whose loader depends on the configured vehicle source.
 */
package com.renravik.drivers.activity

import app.bootstrap.AppComponents
import com.renravik.drivers.enums.VehicleSource
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.util.D2TBaseApplication

/**
* Load vehicle and driver list if required.
*/
internal class LoadLoginListsCoroutine(
  private val context: ScopedActivity,
  private val app: D2TBaseApplication
)
{
  suspend fun run()
  {
    // The settings are read from the application singleton, while the constructor's app is passed
    // only to the integrated sync.
    if (D2TBaseApplication.instance.loginDriverList())
    {
      ApiService.fetchRemoteData(context.applicationContext, null)
    }
    if (D2TBaseApplication.instance.loginVehicleList())
    {
      val source = D2TBaseApplication.instance.loginVehicleSource()
      // Any source other than the two handled here loads nothing.
      when (source)
      {
        VehicleSource.FILOGIC ->
        {
          AppComponents.getVehicleRepository()
            .loadVehicles(true);
        }
        VehicleSource.INTEGRATED ->
        {
          AppComponents.getVehicleRepository()
            .syncExternalVehicles(app);
        }
        else ->
        {
        }
      }
    }
  }
}

/*
 * Finishes a logout from the upload screen. It keeps that screen visible for at least five
 * seconds, clears the stored shift start, and stops LocationService unless services should keep
 * running at the login screen. Depending on two application settings, it then either closes the
 * task or opens the login activity.
 */
package com.renravik.drivers.activity

import android.content.Intent
import com.renravik.drivers.service.LocationService
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.D2TBaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.max

/**
* Stop the service and return.
*/
internal class StopServicesAndReturnCoroutine(
  private val activity: UploadAppStateActivity
)
{
  suspend fun run()
  {
    // Ensure that the upload activity is visible for at least 5 seconds
    val passed = max(System.currentTimeMillis() - activity.createdAt, 0L)
    // For example, with 1200 ms passed the delay is 3800 ms. If the clock is behind createdAt, max
    // makes passed 0 and the delay is the full 5000 ms.
    if (passed < 5000)
    {
      delay(5000 - passed)
    }
    AppPreferences.setShiftStartTime(activity, null)
    if (!D2TBaseApplication.instance.startServicesAtLoginScreen(activity))
    {
      // The service is kept running when startServicesAtLoginScreen returns true.
      activity.stopService(Intent(activity.applicationContext, LocationService::class.java))
    }
      // Activity navigation must run on the main thread, after the delay has finished.
      withContext(Dispatchers.Main) {
          val directToMainActivity: Boolean = D2TBaseApplication.instance
              .loginTachoAutoLogin() ||
              D2TBaseApplication.instance.shouldOpenLoginActivityAfterLogout()
          // If neither auto-login nor open-login-after-logout is set, the whole task is removed
          // instead of showing the login screen.
          if (!directToMainActivity)
          {
              activity.finishAndRemoveTask();
          }
          else
          {
              val application = activity.application as D2TBaseApplication
              val intent =
                  Intent(activity, FilogicLoginActivity::class.java)
              activity.startActivity(intent)
              activity.finish()
          }
      }
  }
}

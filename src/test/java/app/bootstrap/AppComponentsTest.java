/*
 * Two checks on AppComponents under Robolectric. The scan-app lookup returns null until a package
 * named SCAN_APP_PACKAGE is installed in the shadow package manager. startDorretroService records
 * a started-service intent for DorretroService that carries the given address. Robolectric builds
 * a new application for each test, so no package is installed at the start.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import com.renravik.drivers.dorretro.service.DorretroService;

import app.remotedownload.RemoteDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The scan app is found only when installed; the Dorretro service starts for the dongle's address. */
@RunWith(RobolectricTestRunner.class)
public class AppComponentsTest {

    @Test
    public void scanAppIsFoundOnlyWhenInstalled() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing is installed yet, so the lookup gives null.
        assertNull(AppComponents.getScanAppPackageInfo(context));

        PackageInfo scanApp = new PackageInfo();
        scanApp.packageName = AppComponents.SCAN_APP_PACKAGE;
        scanApp.versionName = "8.0";
        Shadows.shadowOf(context.getPackageManager()).installPackage(scanApp);
        assertEquals("8.0", AppComponents.getScanPackageInfo(context).versionName);
    }

    @Test
    public void dorretroServiceStartsForTheDongleAddress() {
        Context context = RuntimeEnvironment.getApplication();
        AppComponents.startDorretroService(context, "00:11:22:33:44:55");

        // The intent is read from the application's shadow, where Robolectric records the services
        // started through it.
        Intent started = Shadows.shadowOf((android.app.Application) context.getApplicationContext()).getNextStartedService();
        assertNotNull(started);
        assertEquals(DorretroService.class.getName(), started.getComponent().getClassName());
        // The address is carried under the extra key declared on RemoteDownloadService.
        assertEquals("00:11:22:33:44:55", started.getStringExtra(RemoteDownloadService.EXTRA_DEVICE_ADDRESS));
    }
}

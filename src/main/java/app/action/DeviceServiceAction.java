/*
 * Sends one of two messages to a device through the Dorretro repository, or starts the Dorretro
 * service for a device address, depending on the mode.
 */
package app.action;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.bootstrap.AppComponents;
import app.download.remote.DorretroRepository;
import app.log.LogLevel;
import com.renravik.drivers.dorretro.service.DorretroService;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceServiceAction extends ServiceAction {
    public final String macAddress;
    public final int mode;

    public DeviceServiceAction(String str, String str2, int i2) {
        super(str);
        Intrinsics.checkNotNullParameter(str, "id");
        this.mode = i2;
        this.macAddress = str2;
    }

    @Override
    public Object execute(Context context, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        int i2 = this.mode;
        String str = this.macAddress;
        // Modes 0 and 1 pass the mode straight on as the message code, together with the address
        // and no address check; any other mode starts the service.
        if (i2 == 0) {
            DorretroRepository.repositoryHolder.getRepository(context).sendMessage(str, 0, true);
        } else if (i2 != 1) {
            // checkBluetoothAddress accepts only the upper-case colon-separated form, such as
            // "00:11:22:AA:BB:CC"; a lower-case or null address is logged at WARN and nothing is
            // started.
            if (!BluetoothAdapter.checkBluetoothAddress(str)) {
                log(str + " is an invalid MAC-address", LogLevel.WARN);
            } else {
                // reading the field makes sure DorretroService is initialized
                int state = DorretroService.state;
                AppComponents.startDorretroService(context, str);
                log("DorretroService started for MAC-address ".concat(str), LogLevel.INFO);
            }
        } else {
            DorretroRepository.repositoryHolder.getRepository(context).sendMessage(str, 1, true);
        }
        return unit;
    }
}

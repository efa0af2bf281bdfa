package app.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import nl.filogic.drivers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2 (activate by QR code): a scanned activation code goes to the confirm screen as the
 * confirmActivationQrAction, whose arguments the confirm screen reads back; a code without a token
 * goes nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmActivationQrActionTest {

    @Test
    public void scannedCodeReachesTheConfirmScreen() {
        ConfirmActivationQrAction action = new ConfirmActivationQrAction("jwt-token", "Transport BV", 42, 7);

        ActivationConfirmQrFragmentArgs args = ActivationConfirmQrFragmentArgs.fromBundle(action.getArguments());

        assertEquals(R.id.confirmActivationQrAction, action.getActionId());
        assertEquals("jwt-token", args.getToken());
        assertEquals("Transport BV", args.getCompanyName());
        assertEquals(42, args.getCompanyId());
        assertEquals(7, args.getAppId());
    }

    @Test
    public void codeWithoutTokenIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> new ConfirmActivationQrAction(null, "Transport BV", 42, 7));
    }
}

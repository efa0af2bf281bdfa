package com.obsatro.telematics.proconnectsdk.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.obsatro.telematics.proconnectsdk.commons.connectionstatus.parcelable.ConnectionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The version rule of the SDK's parcels: a field is on the wire only for peers of the version that brought it. */
@RunWith(RobolectricTestRunner.class)
public class VersionableParcelTest {

    private static ConnectionStatus roundTrip(Version writer) {
        ConnectionStatus status = new ConnectionStatus(writer);
        status.connectionState = ConnectionStatus.ConnectionState.CONNECTED;
        status.connectionTimestamp = 42L;
        Parcel parcel = Parcel.obtain();
        try {
            status.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return ConnectionStatus.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void fieldsOfLaterVersionsAreLeftOutForOlderPeers() {
        ConnectionStatus current = roundTrip(Version.V_1_4);
        assertEquals(ConnectionStatus.ConnectionState.CONNECTED, current.connectionState);
        assertEquals(42L, current.connectionTimestamp);
        assertEquals(Version.V_1_4, current.version);

        ConnectionStatus old = roundTrip(Version.V_1_2);
        assertEquals(ConnectionStatus.ConnectionState.UNKNOWN, old.connectionState);
        assertEquals(0L, old.connectionTimestamp);
        assertEquals(Version.V_1_2, old.version);
    }

    @Test
    public void anyMinorMatchesAndAnotherMajorNever() {
        assertTrue(Version.V_1_0.isEligible(Version.from(1, -1)));
        assertTrue(Version.V_1_5.isEligible(Version.V_1_4));
        assertFalse(Version.V_1_3.isEligible(Version.V_1_4));
        assertFalse(Version.from(2, 0).isEligible(Version.V_1_0));
    }
}

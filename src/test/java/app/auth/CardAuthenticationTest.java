package app.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.cardauth.ApduResponse;
import app.cardauth.CardErrorType;
import app.cardauth.DataResponse;
import app.cardauth.ResponseType;

import com.google.firebase.auth.FirebaseAuth;
import com.google.protobuf.ByteString;
import com.renravik.remotedownload.AuthenticationServiceStandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The company-card authentication relay: APDU commands go over the Authenticate stream to the
 * stand-in card server at the address of the setting remote_download_authentication_host, and the
 * card's answers come back.
 */
@RunWith(RobolectricTestRunner.class)
public class CardAuthenticationTest {

    /**
     * The same command bytes are sent in every test, and the server is expected to receive them
     * unchanged.
     */
    private static final byte[] SELECT_FILE = {0x00, (byte) 0xA4, 0x02, 0x0C, 0x02, 0x00, 0x02};

    private AuthenticationServiceStandIn server;
    private byte[] cardAnswer;

    @Before
    public void setUp() throws Exception {
        // The handler reads cardAnswer when a command arrives, not when the server starts, so each
        // test can set its answer afterwards; a null answer is what brings back a card error.
        server = AuthenticationServiceStandIn.start(command -> cardAnswer);
        // The token given here is what the server must see as "Bearer driver-token".
        FirebaseAuth.getInstance().signInWithCustomToken("driver-token");
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        server.close();
    }

    @Test
    public void apduGoesToTheCardServerAndItsAnswerComesBack() throws Exception {
        // The trailing 90 00 is expected to come back split off as the status word, and the
        // leading 12 34 as the data.
        cardAnswer = new byte[]{0x12, 0x34, (byte) 0x90, 0x00};

        List<ApduResponse> answers = relay(SELECT_FILE);

        assertEquals(1, answers.size());
        ApduResponse answer = answers.get(0);
        assertEquals(ResponseType.DATA, answer.getType());
        assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, answer.getSw().toByteArray());
        assertArrayEquals(new byte[]{0x12, 0x34}, answer.getData().toByteArray());
        // The server got the command bytes unchanged, exactly one authorization header and the
        // card identifier that was passed to the channel.
        assertArrayEquals(SELECT_FILE, server.commands.get(0));
        assertEquals(Collections.singletonList("Bearer driver-token"), server.authorizations);
        assertEquals(Collections.singletonList("card-7"), server.cardIdentifiers);
    }

    @Test
    public void aCardErrorComesBackAsErrorWithItsType() throws Exception {
        cardAnswer = null;

        ApduResponse answer = relay(SELECT_FILE).get(0);

        assertEquals(ResponseType.ERROR, answer.getType());
        assertEquals(CardErrorType.CARD_NOT_INSERTED, answer.getError().getErrorType());
        assertEquals("no company card in the reader", answer.getError().getMessage());
    }

    @Test
    public void withoutASignedInUserTheCallFailsBeforeAnyRequestGoesOut() throws Exception {
        // Signed out before relaying, the channel must fail with exactly that message, and the
        // server must have recorded nothing.
        FirebaseAuth.getInstance().signOut();
        try {
            relay(SELECT_FILE);
            fail("the stream opened without a signed-in user");
        } catch (Exception e) {
            assertEquals("user is not signed in", e.getMessage());
        }
        assertTrue(server.commands.isEmpty());
        assertTrue(server.authorizations.isEmpty());
    }

    /** Sends one APDU command over a fresh authenticated channel and collects the answers. */
    private List<ApduResponse> relay(byte[] command) throws Exception {
        // The value that the setting remote_download_authentication_host holds for this machine.
        String host = server.address();
        // The command is wrapped as the data of one DataResponse, and flowOf turns that into a
        // single-element request stream.
        DataResponse request = new DataResponse();
        DataResponse.setData(request, ByteString.copyFrom(command));
        // try-with-resources closes the channel once the answers are collected, including when the
        // call throws.
        try (AuthenticatedChannel channel = new AuthenticatedChannel(host, "card-7")) {
            // Off the main thread, as in the remote-download service: the token wait blocks.
            Flow<ApduResponse> answers = channel.openAuthenticateStream(FlowKt.flowOf(request));
            // runBlocking on the IO dispatcher collects the whole answer flow into a list; the raw
            // Continuation cast bridges the Java lambda to the suspending toList.
            return BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) ->
                    FlowKt.toList(answers, new ArrayList<>(), (Continuation) continuation));
        }
    }
}

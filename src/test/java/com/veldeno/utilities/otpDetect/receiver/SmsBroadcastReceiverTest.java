/*
 * Tests the SMS receiver under Robolectric by registering it on the application context and
 * broadcasting retriever intents that carry a status code and a fixed message. The test class is
 * its own listener, and its callbacks append to a shared string that each test asserts on.
 */
package com.veldeno.utilities.otpDetect.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.*;
import com.veldeno.utilities.otpDetect.interfaces.OtpReceivedInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SmsBroadcastReceiverTest implements OtpReceivedInterface {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SmsBroadcastReceiver receiver = new SmsBroadcastReceiver();
    /**
     * Starts empty so a test can detect that no callback ran; callbacks append, so two calls would
     * show up joined.
     */
    private String heard = "";

    public void onOtpReceived(String otp) { heard += otp; }
    public void onOtpTimeout() { heard += "timeout"; }

    {
        // JUnit builds a new instance for each test, so each test registers its own receiver.
        context.registerReceiver(receiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
    }

    private void send(int statusCode) {
        context.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(statusCode))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE,
                        "Your one Time Password (OTP) for registration/transaction is 4821 FA+9qCX9VSu"));
        // Delivery is queued on the main looper; idling runs it before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void retrievedSmsGivesTheCode() {
        receiver.setOnOtpListeners(this);
        send(CommonStatusCodes.SUCCESS);
        assertEquals("4821", heard);
    }

    @Test
    public void timeoutReachesTheListener() {
        receiver.setOnOtpListeners(this);
        send(CommonStatusCodes.TIMEOUT);
        assertEquals("timeout", heard);
    }

    @Test
    public void dropsOrIgnoresWhatItDoesNotHandle() {
        // Sent before any listener is set, and expected to produce nothing.
        send(CommonStatusCodes.SUCCESS);
        receiver.setOnOtpListeners(this);
        receiver.onReceive(context, new Intent("other"));
        send(CommonStatusCodes.ERROR);
        assertEquals("", heard);
    }
}

/*
 * Listens for SMS Retriever broadcasts and forwards their outcome to a single registered listener.
 * On success it removes the known message prefix and passes the first four characters on as the
 * code, and on timeout it signals the timeout. The listener must be set through setOnOtpListeners
 * before a broadcast arrives, or results are dropped.
 */
package com.veldeno.utilities.otpDetect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.veldeno.utilities.otpDetect.interfaces.OtpReceivedInterface;

public class SmsBroadcastReceiver extends BroadcastReceiver {
    /**
     * A single listener slot: a later setOnOtpListeners call replaces the earlier listener, and
     * null stops delivery.
     */
    OtpReceivedInterface otpReceiveInterface= null;

    public void setOnOtpListeners(OtpReceivedInterface otpListener){
        this.otpReceiveInterface = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status mStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            // Status codes other than SUCCESS and TIMEOUT produce no callback.
            switch (mStatus.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                {
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    if (otpReceiveInterface != null) {
                        // Strip the fixed SMS prefix and keep the 4-digit code
                        message = message.replace("Your one Time Password (OTP) for registration/transaction is ","").substring(0,4);
                        otpReceiveInterface.onOtpReceived(message);
                    }
                    break;
                }
                case CommonStatusCodes.TIMEOUT:
                {
                    if (otpReceiveInterface != null) {
                        otpReceiveInterface.onOtpTimeout();
                    }
                    break;
                }
            }
        }
    }
}

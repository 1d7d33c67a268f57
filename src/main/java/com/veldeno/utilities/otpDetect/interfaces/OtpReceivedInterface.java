/*
 * Callback contract for delivering a received one-time code, or a timeout.
 */
package com.veldeno.utilities.otpDetect.interfaces;

public interface OtpReceivedInterface {
    void onOtpReceived(String otp);
    void onOtpTimeout();
}

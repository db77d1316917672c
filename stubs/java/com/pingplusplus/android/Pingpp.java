// Stand-in for the Ping++ payment SDK (com.pingplusplus.android.Pingpp, not served); payment is not
// rebuilt and it answers unpaid: the activity's onActivityResult gets REQUEST_CODE_PAYMENT,
// RESULT_OK and a "pay_result" extra of "invalid" (no payment plug-in). Only a test may set another
// answer for the next payment, through setNextPayResult.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 1;

    private static String nextPayResult;

    /**
     * For tests only: the "pay_result" of the next payment, e.g. "success".
     */
    public static void setNextPayResult(String payResult) {
        nextPayResult = payResult;
    }

    /**
     * The answer comes to the activity's onActivityResult after this call returns, as a payment
     * screen's result would.
     */
    public static void createPayment(final Activity activity, String charge) {
        final Intent data = new Intent();
        data.putExtra("pay_result", nextPayResult != null ? nextPayResult : "invalid");
        nextPayResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}

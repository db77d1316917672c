/*
 * Fetches a payment charge for an order through OrderApi.doPay and passes it to the caller's
 * PaymentCallback, keeping a progress dialog up while the request runs. Only a reply that reports
 * success reaches the callback; a refused reply or a failed call ends in a toast instead.
 */
package com.pritatra.easylife.widget;

import android.app.Dialog;
import android.content.Context;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.data.entity.job.JobPayResponse;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.utils.DialogUtils;
import com.pritatra.easylife.utils.ToastUtils;

/**
 * Asks the server for the payment charge of an order and hands it to the caller, which starts the
 * payment with it.
 */
public class PaymentHelper {

    /** The app offers one payment channel. */
    private static final int CHANNEL = 1;

    /**
     * Receives the charge text from a successful reply; it is never called on failure, so a caller
     * must not wait on it.
     */
    public interface PaymentCallback {
        void onCharge(String charge);
    }

    public static void pay(final Context context, String userId, String orderId, final PaymentCallback callback) {
        final Dialog dialog = DialogUtils.showProgressDialog(context, "", "正在获取支付信息...");
        OrderApi.doPay(userId, orderId, CHANNEL, new ResponseCallback<JobPayResponse>() {
            @Override
            public void onSuccess(JobPayResponse response) {
                // Dismissed first on both paths, so the dialog closes whether or not the callback
                // runs.
                dialog.dismiss();
                if (response.isSuccessfull()) {
                    callback.onCharge(response.getResult());
                } else {
                    ToastUtils.showToast(context, response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorType type, String msg) {
                dialog.dismiss();
                ToastUtils.showToast(context, R.string.network_err_info);
            }
        });
    }
}

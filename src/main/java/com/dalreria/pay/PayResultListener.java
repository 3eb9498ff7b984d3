/*
 * Receives a payment's outcome as success, failure or cancel. DefaultImpls offers static fallback
 * bodies for failure and cancel, each showing a fixed short toast.
 */
package com.dalreria.pay;

import util.ToastUtils;

public interface PayResultListener {

    void onSuccess();

    void onFailure();

    void onCancel();

    final class DefaultImpls {
        public static void onCancel(PayResultListener payResultListener) {
            ToastUtils.showToast("\u652f\u4ed8\u53d6\u6d88", false);
        }

        public static void onFailure(PayResultListener payResultListener) {
            ToastUtils.showToast("\u652f\u4ed8\u5931\u8d25", false);
        }
    }
}

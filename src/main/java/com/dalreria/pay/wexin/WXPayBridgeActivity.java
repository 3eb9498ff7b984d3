/*
 * Receives the intents WeChat sends back after a payment and routes them through the IWXAPI that
 * PayManager holds. The SDK parses each intent and calls back onReq or onResp here. A pay response
 * goes on to PayManager.handleWexinResult, and the activity then closes.
 */
package com.dalreria.pay.wexin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.dalreria.pay.PayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayBridgeActivity extends AppCompatActivity implements IWXAPIEventHandler {

    public static final String TAG = "WXPayBridgeActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI iwxapi = PayManager.INSTANCE.getIwxapi();
        // With no IWXAPI the intent is dropped and onResp never runs, so nothing finishes the
        // activity here.
        if (iwxapi != null) {
            iwxapi.handleIntent(this.getIntent(), this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest callback intent.
        this.setIntent(intent);
        IWXAPI iwxapi = PayManager.INSTANCE.getIwxapi();
        if (iwxapi != null) {
            iwxapi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled here.
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, new StringBuilder("onPayFinish, errCode = ").append(resp.errCode).toString());
        // Only a PayResp reaches PayManager; any other response is just logged before closing.
        if (resp instanceof PayResp) {
            PayManager.INSTANCE.handleWexinResult((PayResp) resp);
        }

        this.finish();
    }
}

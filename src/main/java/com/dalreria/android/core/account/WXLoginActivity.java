/*
 * Starts a WeChat login: it registers the app id from the wx_app_id meta-data with the SDK and,
 * when WeChat is installed, sends a SendAuth request with the snsapi_userinfo scope and the state
 * "wechat_login_sdk", then finishes at once.
 */
package com.dalreria.android.core.account;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import util.AppUtils;
import util.ToastUtils;

public class WXLoginActivity extends AppCompatActivity {
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String metaData = AppUtils.getMetaData(this, "wx_app_id");
        this.api = WXAPIFactory.createWXAPI(this, metaData, false);
        this.api.registerApp(metaData);
        if (this.api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login_sdk";
            this.api.sendReq(req);
            finish();
        } else {
            // Without WeChat installed the activity only shows a toast and does not call finish,
            // so it stays open.
            ToastUtils.showToast("您还未安装微信客户端！", false);
        }
    }
}

/*
 * Receives WeChat SDK callbacks: on create and on each new intent it hands the intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. onResp turns an auth
 * result into calls on the listener from AccountManager.INSTANCE.getWxAuthListener(): onResult
 * with the app id and auth code on success, onError for a denial or other failure, onCancel when
 * the user cancels. The activity finishes after every response and detaches the API in onDestroy.
 */
package com.dalreria.android.core.account;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalreria.android.core.config.AppConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import util.AppUtils;
import util.ToastUtils;

import app.core.account.listener.AccountErrorListener;

public class WXBridgeActivity extends AppCompatActivity implements IWXAPIEventHandler {
    public IWXAPI api;
    public String appId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing wx_app_id meta-data entry becomes an empty string so createWXAPI never gets
        // null; in debug mode a toast reports the missing id.
        String metaData = AppUtils.getMetaData(this, "wx_app_id");
        if (metaData == null) {
            metaData = "";
        }
        // Kept in a field because onResp passes it to the listener together with the auth code.
        appId = metaData;
        if (metaData.length() == 0 && AppConfig.debugMode) {
            ToastUtils.showToast("没有配置appId", false);
        }
        this.api = WXAPIFactory.createWXAPI(this, appId);
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.api.detach();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onReq(BaseReq baseReq) {
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onResp(BaseResp baseResp) {
        if (baseResp != null) {
            // Only an OK code leads to onResult; the remaining codes are split into denied, user
            // cancel and everything else.
            int errCode = baseResp.errCode;
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                int type = baseResp.getType();
                if (type != ConstantsAPI.COMMAND_SENDAUTH) {
                    if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        int respCode = baseResp.errCode;
                    }
                } else if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // The cast holds because the type was checked to be COMMAND_SENDAUTH.
                    String code = ((SendAuth.Resp) baseResp).code;
                    AccountErrorListener accountErrorListener = AccountManager.INSTANCE.getWxAuthListener();
                    accountErrorListener.onResult(this.appId, code);
                }
            } else if (errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                // A denied request reports its error code with a fixed message.
                AccountManager.INSTANCE.getWxAuthListener().onError(errCode, "请求被拒绝");
            } else if (errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                // Any non-OK code other than denied or user cancel is reported as an unknown
                // error.
                AccountManager.INSTANCE.getWxAuthListener().onError(errCode, "未知错误");
            } else {
                // Only ERR_USER_CANCEL reaches this branch.
                AccountManager.INSTANCE.getWxAuthListener().onCancel();
            }
        }
        // Runs for every branch, a null response included, so the bridge closes after each
        // response.
        finish();
    }
}

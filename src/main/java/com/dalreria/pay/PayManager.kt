/*
 * Starts WeChat or Alipay app payments and turns their results into listener calls and local
 * broadcasts. pay validates the request and stores the listener in shared state. It then either
 * sends a WeChat PayReq built from the JSON content, or runs Alipay's blocking payV2 on a task
 * posted through AppConfig.postTask. Alipay results go through handleAlipayResult, and WeChat
 * results come back as a PayResp passed to handleWexinResult. Both map status codes to an ACTION_
 * constant and call sendAction. The object's init throws when wx_app_id meta-data is missing, so
 * the first access fails.
 */
package com.dalreria.pay

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter

import com.alibaba.fastjson.JSON
import com.alipay.sdk.app.PayTask
import com.dalreria.android.core.config.AppConfig
import com.dalreria.pay.alipay.PayResult
import com.dalreria.pay.wexin.WexinPayContent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import util.AppUtils

import util.LogUtils
import util.ToastUtils

object PayManager {

    /**
     * Created once by doInit and read by pay on the WeChat path; the private setter keeps
     * replacement inside this object.
     */
    var iwxapi: IWXAPI? = null
        private set

    /**
     * Replaced by every pay call that passes validation, even with null, so results reach
     * whichever listener the latest such call passed.
     */
    private var payResultListener: PayResultListener? = null

    private var TAG = "PayManager"

    init {
        val context = AppConfig.getContext()
        // Runs on first access to PayManager; without wx_app_id meta-data doInit throws and that
        // access fails.
        doInit(AppUtils.getMetaData(context, "wx_app_id"))

        TAG = "PayManager"
    }


    private fun doInit(wxAppId: String?) {
        if (wxAppId == null) {
            throw IllegalArgumentException("必须设置微信appid")
        }

        // The final true turns on the SDK's app signature check.
        iwxapi = WXAPIFactory.createWXAPI(AppConfig.getContext(), wxAppId, true)
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_PAY_SUCCESS)
        intentFilter.addAction(ACTION_PAY_FAILURE)
        intentFilter.addAction(ACTION_PAY_PROCESSING)
        intentFilter.addAction(ACTION_PAY_CANCELED)
        intentFilter.addAction(ACTION_NETWORK_ERROR)
    }

    private fun handleAlipayResult(
        result: Map<String, String>,
        payRequest: PayRequest?
    ) {
        try {
            // PayResult wraps the map from payV2, and resultStatus chooses the branch below.
            val payResult = PayResult(result)
            val resultInfo = payResult.result
            val resultStatus = payResult.resultStatus

            var action: String? = null
            // Example: status 9000 sets ACTION_PAY_SUCCESS, posts onSuccess, then broadcasts with
            // status code 9000. Status 8000 only broadcasts the processing action, with no
            // listener call. Any unlisted status leaves action null, shows a toast and sends
            // nothing.
            when (resultStatus) {
                "8000" -> action = ACTION_PAY_PROCESSING
                "9000" -> {
                    action = ACTION_PAY_SUCCESS
                    // This runs inside the task posted by pay, so listener calls are posted to the
                    // main handler.
                    ToastUtils.mainHandler.post {
                        payResultListener?.onSuccess()
                    }
                }
                "4000" -> {
                    action = ACTION_PAY_FAILURE
                    ToastUtils.mainHandler.post {
                        payResultListener?.onFailure()
                    }
                }
                "6001", "6002" -> {
                    action = ACTION_PAY_CANCELED
                    ToastUtils.mainHandler.post {
                        payResultListener?.onCancel()
                    }
                }
                else -> ToastUtils.showToast("未知的支付状态：$resultStatus $resultInfo", false)
            }
            if (AppUtils.isNotEmptyText(action)) {
                sendAction(action, resultStatus, payRequest)
            }
        } catch (e: Exception) {
            // Exceptions are only logged, so after one, the listener call and the broadcast may
            // never happen.
            LogUtils.errorWithThrowable(TAG, "未知错误", e)
        }
    }

    private fun sendAction(action: String?, statusCode: String?, payRequest: PayRequest?) {
        val intent = Intent(action)
        intent.putExtra(EXTRA_PAY_REQUEST, payRequest)
        intent.putExtra(EXTRA_STATUS_CODE, statusCode)
        // Sent through the local broadcast manager, so only receivers inside this app process get
        // it.
        AppConfig.localBroadcastManager.sendBroadcast(intent)
    }

    fun handleWexinResult(resp: PayResp) {
        try {
            // Responses of any other type get no listener call and no broadcast.
            if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                LogUtils.debug(TAG, resp.extData)
                // extData holds the PayRequest that pay serialized into the request, so the
                // broadcast can carry the original request back.
                val payRequest = JSON.parseObject(resp.extData, PayRequest::class.java)
                val action: String?
                when (resp.errCode) {
                    0 -> {
                        action = ACTION_PAY_SUCCESS
                        // Called on whichever thread calls handleWexinResult; the Alipay path
                        // posts to the main handler instead.
                        payResultListener?.onSuccess()
                    }
                    -2 -> {
                        action = ACTION_PAY_CANCELED
                        payResultListener?.onCancel()
                    }
                    else -> {
                        action = ACTION_PAY_FAILURE
                        payResultListener?.onFailure()
                    }
                }
                sendAction(action, resp.errCode.toString(), payRequest)
            }
        } catch (e: Exception) {
            LogUtils.errorWithThrowable(TAG, "未知错误", e)
        }

    }

    /**
     * 开启支付
     *
     * @param activity      传入当前的Activity，支付宝支付时要用
     * @param payRequest    支付请求
     * @param payResultListener 支付结果回调
     */
    fun pay(
        activity: Activity?,
        payRequest: PayRequest?,
        payResultListener: PayResultListener? = null
    ) {
        // Failed checks only show a toast and return, leaving the stored listener unchanged and
        // broadcasting nothing.
        if (activity == null || payRequest == null) {
            ToastUtils.showToast("activity和payRequest都不能为空", false)
            return
        }
        if (payRequest.content
                .isNullOrEmpty()
        ) {
            ToastUtils.showToast("支付内容不能为空", false)
            return
        }
        if (payRequest.payChannel == null) {
            ToastUtils.showToast("支付平台不能为空", false)
            return
        }

        // Stored only after validation, so a rejected call keeps the previous listener.
        this.payResultListener = payResultListener
        when (payRequest.payChannel) {
            PayChannel.WEIXIN_MOBILE_PAY -> {
                val iwxapi = iwxapi ?: throw RuntimeException("如果要使用微信支付，请先设置wxAppId。")
                if (!iwxapi.isWXAppInstalled) {
                    ToastUtils.showToast("您还未安装微信客户端！", false)
                    return
                }
                // Parse or send errors inside this block are logged and broadcast as a failure
                // with status -1, without calling the listener.
                ToastUtils.mainHandler.post {
                    try {
                        val wexinPayContent = JSON.parseObject(payRequest.content, WexinPayContent::class.java)
                        val request = wexinPayContent.toPayReq()
                        // The whole PayRequest rides in extData so handleWexinResult can rebuild
                        // it from the response.
                        request.extData = JSON.toJSONString(payRequest)
                        PayManager.iwxapi!!.sendReq(request)
                    } catch (e: Exception) {
                        LogUtils.errorWithThrowable(TAG, "未知错误", e)
                        sendAction(
                            ACTION_PAY_FAILURE,
                            (-1).toString(),
                            payRequest
                        )
                    }
                }
            }
            PayChannel.ALI_MOBILE_PAY -> {
                // payV2 blocks until the Alipay flow ends, so it runs as a posted task; its true
                // argument asks Alipay to show its loading UI.
                AppConfig.postTask(
                    Runnable {
                        val alipayEngine = PayTask(activity)
                        val result = alipayEngine.payV2(payRequest.content, true)
                        handleAlipayResult(result, payRequest)
                    }
                )
            }
            else -> LogUtils.debug(TAG, "unknown pay channel")
        }
    }

    /**
     * Actions sent by sendAction through AppConfig.localBroadcastManager. Each carries
     * EXTRA_PAY_REQUEST and EXTRA_STATUS_CODE.
     */
    const val ACTION_PAY_SUCCESS = "cn.mucang.android.pay.ACTION_PAY_SUCCESS"
    const val ACTION_PAY_FAILURE = "cn.mucang.android.pay.ACTION_PAY_FAILURE"
    const val ACTION_PAY_PROCESSING = "cn.mucang.android.pay.ACTION_PAY_PROCESSING"
    const val ACTION_PAY_CANCELED = "cn.mucang.android.pay.ACTION_PAY_CANCELED"
    const val ACTION_NETWORK_ERROR = "cn.mucang.android.pay.ACTION_NETWORK_ERROR"
    /**
     * Receivers read the PayRequest from this key, as put there by sendAction.
     */
    const val EXTRA_PAY_REQUEST = "EXTRA_PAY_REQUEST"
    /**
     * Holds the status as a String: Alipay's resultStatus, WeChat's errCode, or -1 when sending
     * the WeChat request failed.
     */
    const val EXTRA_STATUS_CODE = "EXTRA_STATUS_CODE"
}

/*
 * Holds the payment parameters returned for a WeChat order, read from JSON by fastjson, and turns
 * them into the SDK's PayReq. The JSONField names map the lowercase JSON keys onto camel-case
 * fields, and toPayReq then copies those fields across one by one.
 */
package com.dalreria.pay.wexin;

import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信返回支付信息实体
 */
public final class WexinPayContent {
    @JSONField(name = "appid")
    public String appId;
    @JSONField(name = "partnerid")
    public String partnerId;
    @JSONField(name = "prepayid")
    public String prepayId;
    /**
     * "package" is a Java keyword, so that JSON key lands in packageValue, which matches PayReq's
     * own field name.
     */
    @JSONField(name = "package")
    public String packageValue;
    @JSONField(name = "noncestr")
    public String nonceStr;
    @JSONField(name = "timestamp")
    public String timeStamp;
    @JSONField(name = "sign")
    public String sign;
    /**
     * Without a JSONField name, fastjson binds extData under its own name, and toPayReq does not
     * copy it.
     */
    public String extData;

    public final String getAppId() {
        return this.appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getPartnerId() {
        return this.partnerId;
    }

    public final void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public final String getPrepayId() {
        return this.prepayId;
    }

    public final void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public final String getPackageValue() {
        return this.packageValue;
    }

    public final void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public final String getNonceStr() {
        return this.nonceStr;
    }

    public final void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public final String getTimeStamp() {
        return this.timeStamp;
    }

    public final void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public final String getSign() {
        return this.sign;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }

    public final String getExtData() {
        return this.extData;
    }

    public final void setExtData(String extData) {
        this.extData = extData;
    }

    /**
     * Builds a new PayReq on each call, with seven fields copied as they are, nulls included;
     * nothing is validated or signed here.
     */
    public final PayReq toPayReq() {
        PayReq req = new PayReq();
        req.appId = this.appId;
        req.partnerId = this.partnerId;
        req.prepayId = this.prepayId;
        req.nonceStr = this.nonceStr;
        req.timeStamp = this.timeStamp;
        req.packageValue = this.packageValue;
        req.sign = this.sign;
        return req;
    }
}

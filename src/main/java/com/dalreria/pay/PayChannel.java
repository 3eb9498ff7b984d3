/*
 * Lists the two payment channels a pay request can name.
 */
package com.dalreria.pay;

public enum PayChannel {
    /**
     * 支付宝
     */
    ALI_MOBILE_PAY,

    /**
     * 微信支付
     */
    WEIXIN_MOBILE_PAY,
}

/*
 * Carries one payment order between components: the channel to pay through, a click URL and a
 * content string. These are held as public Serializable fields with plain getters and setters and
 * no checks.
 */
package com.dalreria.pay;

import java.io.Serializable;

public class PayRequest implements Serializable {

    public PayChannel payChannel;

    public String clickUrl;

    public String content;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getContent() {
        return content;
    }

    public PayChannel getPayChannel() {
        return payChannel;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }
}

/*
 * Outcome of placing a recharge order: paid reports completion, and otherwise payInfo holds the
 * data for the payment step.
 */
package com.dalreria.reader.ui.my.recharge.bean;

/** A recharge order: whether it is already paid, else the pay SDK's order string. */
public class RechargeResultBean {

    public boolean paid;
    public String payInfo;

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}

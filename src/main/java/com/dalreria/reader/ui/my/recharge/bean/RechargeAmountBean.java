/*
 * Describes one recharge plan as parsed from the server, together with UI state. planId identifies
 * it, money and yuan give the price in two forms, and credit and bonus the coins granted.
 * tagRecommend marks a featured plan and selected tracks the user's current choice.
 */
package com.dalreria.reader.ui.my.recharge.bean;

import java.io.Serializable;

/** A recharge plan: price in cents (money) and yuan, coins granted (credit) and bonus. */
public class RechargeAmountBean implements Serializable {

    public String planId;
    /**
     * Boxed Integer, so it is null when the source omits it, unlike the int fields, which default
     * to 0.
     */
    public Integer money;
    public String yuan;
    public int credit;
    public int bonus;
    public boolean tagRecommend;
    /**
     * Starts false and is changed only through setSelected.
     */
    public boolean selected;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public String getYuan() {
        return yuan;
    }

    public void setYuan(String yuan) {
        this.yuan = yuan;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public boolean isTagRecommend() {
        return tagRecommend;
    }

    public void setTagRecommend(boolean tagRecommend) {
        this.tagRecommend = tagRecommend;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

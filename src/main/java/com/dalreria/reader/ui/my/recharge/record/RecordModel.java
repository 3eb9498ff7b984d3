/*
 * One entry in the recharge and spending history: id, creation time as a long, description, coins,
 * money in int and yuan string forms, and the isCost flag. All fields are public with matching
 * accessors.
 */
package com.dalreria.reader.ui.my.recharge.record;

import com.dalreria.android.ui.mvp.BaseModel;

/** One deal order (recharge or spend); isCost is set by the list that shows it. */
public class RecordModel implements BaseModel {

    public int id;
    public long createTime;
    public String description;
    public int credit;
    public int money;
    public String yuan;
    public boolean isCost;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getYuan() {
        return yuan;
    }

    public void setYuan(String yuan) {
        this.yuan = yuan;
    }

    public boolean isCost() {
        return isCost;
    }

    /**
     * The field is named isCost and its getter isCost(), so bean tools map both to a property
     * called cost; this setter writes the field.
     */
    public void setCost(boolean cost) {
        isCost = cost;
    }
}

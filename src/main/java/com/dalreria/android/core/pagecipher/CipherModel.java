/*
 * A plain holder for the clipboard link once its JSON has been parsed: the page to go to, the
 * stats events to send, extra parameters for the URL and the signature string. It does no parsing
 * or checking of its own. sign is only stored here, and nothing in this class compares it with the
 * other fields.
 */
package com.dalreria.android.core.pagecipher;

import java.util.List;
import java.util.Map;

/** The signed clipboard link ("swxy{json}"): the page to open, its stats events and extra URL params. */
public class CipherModel {

    public String actionUrl;
    public List<StatisticModel> statisticList;
    /**
     * Kept as one string; nothing here splits it into separate parameters.
     */
    public String extraData;
    public String sign;

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public List<StatisticModel> getStatisticList() {
        return statisticList;
    }

    public void setStatisticList(List<StatisticModel> statisticList) {
        this.statisticList = statisticList;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /** One stats event to send: group, event name and properties. */
    public static class StatisticModel {

        public String group;
        public String event;
        /**
         * Values are typed as Object, so a reader has to check each value's type before using it.
         */
        public Map<String, Object> properties;

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public Map<String, Object> getProperties() {
            return properties;
        }

        public void setProperties(Map<String, Object> properties) {
            this.properties = properties;
        }
    }
}

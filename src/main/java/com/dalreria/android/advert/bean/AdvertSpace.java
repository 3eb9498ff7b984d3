/*
 * Serializable beans shaped like the ad-space response: a space holds a list of adverts, and each
 * advert has a numeric id, a type name, the source to load it from and lists of tracking URLs per
 * moment. AdvertApi.getAdvertSpace reads the response data into these classes. Public fields sit
 * beside getters and setters, so either can fill them. Nothing here validates the values; they
 * stay as the server sent them.
 */
package com.dalreria.android.advert.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** An ad space as the server sends it: the adverts to show there. */
public class AdvertSpace implements Serializable {

    /**
     * Null until set, so a space that arrives without adverts can hold null as well as an empty
     * list.
     */
    public List<AdvertBean> list;

    public List<AdvertBean> getList() {
        return list;
    }

    public void setList(List<AdvertBean> list) {
        this.list = list;
    }

    /**
     * One advert. type is meant to name an AdType constant and the map keys AdTrackType constants,
     * but both are plain strings, so an unknown name is kept as is and has to be handled by
     * whoever reads it.
     */
    public static class AdvertBean implements Serializable {

        public long advertId;
        /** An AdType name, e.g. PROXY_SCREEN. */
        public String type;
        /**
         * Says where to load the ad; its key is matched to a source by
         * ThirdPartyAdSource.fromSourceName.
         */
        public ContentBean content;
        /** Third-party tracking URLs by track type name. */
        public Map<String, List<String>> outsideStatistics;

        public long getAdvertId() {
            return advertId;
        }

        public void setAdvertId(long advertId) {
            this.advertId = advertId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public Map<String, List<String>> getOutsideStatistics() {
            return outsideStatistics;
        }

        public void setOutsideStatistics(Map<String, List<String>> outsideStatistics) {
            this.outsideStatistics = outsideStatistics;
        }

        /** The ad source to load from: key = source name, appId and slotId at that source. */
        public static class ContentBean implements Serializable {

            /**
             * Matched against the source names ignoring case; a key that matches none leads to a
             * null source.
             */
            public String key;
            public String appId;
            public String slotId;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getSlotId() {
                return slotId;
            }

            public void setSlotId(String slotId) {
                this.slotId = slotId;
            }
        }
    }
}

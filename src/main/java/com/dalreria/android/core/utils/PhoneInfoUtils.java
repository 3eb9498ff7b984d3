/*
 * Holds only a nested mutable bean for screen and device figures: callers fill it through setters,
 * and screenHeight is the only field that can be read back through a getter.
 */
package com.dalreria.android.core.utils;

/** Holder of the device/screen description bean the city picker fills. */
public class PhoneInfoUtils {

    /**
     * A static nested class, so it can be created without a PhoneInfoUtils instance.
     */
    public static class PhoneInfo {
        /**
         * A float, unlike the other numeric fields, so a fractional ratio is kept as it is.
         */
        private float pixelRatio;
        private int screenWidth;
        private int screenHeight;
        private int colorDepth;
        private int pixelDepth;
        private String platform;
        private int hardwareConcurrency;
        private String language;

        public void setPixelRatio(float pixelRatio) {
            this.pixelRatio = pixelRatio;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }

        public void setColorDepth(int colorDepth) {
            this.colorDepth = colorDepth;
        }

        public void setPixelDepth(int pixelDepth) {
            this.pixelDepth = pixelDepth;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setHardwareConcurrency(int hardwareConcurrency) {
            this.hardwareConcurrency = hardwareConcurrency;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}

/*
 * Switching night mode stores the choice in ReaderConfig first, then has the loader's renderer
 * apply the new theme.
 */
package com.dalreria.reader.lib.page;

/** Reading theme of a loader. */
public class ReadSettings {
    private final PageLoader loader;

    ReadSettings(PageLoader loader) {
        this.loader = loader;
    }

    public void setNightTheme(boolean nightMode) {
        ReaderConfig.getInstance().setNightMode(nightMode);
        loader.pageRenderer.applyTheme(nightMode);
    }
}

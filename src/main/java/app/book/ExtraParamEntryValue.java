/*
 * Adapts one map entry to AppInfo.ValueProvider, reading the entry's value on every getValue call
 * and returning its string form, or null when the value is null.
 */
package app.book;

import java.util.Map;

import app.info.AppInfo;

public final class ExtraParamEntryValue implements AppInfo.ValueProvider {
    public final Map.Entry entry;

    @Override
    public final String getValue() {
        Object value = this.entry.getValue();
        return value != null ? value.toString() : null;
    }

    public ExtraParamEntryValue(Map.Entry entry) {
        this.entry = entry;
    }
}

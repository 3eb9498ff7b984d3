/*
 * Holds three mutable fields with no synchronization; JvmField exposes them to Java as plain
 * static fields without accessors.
 */
package app.reader.stats

/**
 * Foreground state kept by PageUsageTracker: started activities and when the app last came to the front.
 */
object AppState {

    @JvmField
    var startedCount: Int = 0

    @JvmField
    var isBackground: Boolean = true

    @JvmField
    var foregroundStartMillis: Long = 0L
}

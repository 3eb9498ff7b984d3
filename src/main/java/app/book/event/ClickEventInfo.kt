/*
 * @JvmField exposes both values to Java as plain fields; either may be null.
 */
package app.book.event

/** The stats event a click reports: its name and the properties sent with it. */
class ClickEventInfo(action: String?, params: Map<String, Any>?) {
    @JvmField
    val eventName: String? = action

    @JvmField
    val eventProperties: Map<String, Any>? = params
}

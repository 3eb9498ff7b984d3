/*
 * Wraps one account event and its listener in a Runnable, so AccountManager.dispatchEvent can be
 * posted to another thread and delivered there.
 */
package com.dalreria.android.core.account

import app.core.account.listener.AccountListener

/** Delivers one account event to one listener on the thread that runs it (the main thread). */
class OnExecuteTask(
    private val action: AccountManager.Action,
    private val user: User?,
    private val message: String?,
    private val listener: AccountListener
) : Runnable {
    override fun run() {
        AccountManager.dispatchEvent(action, user, message, listener)
    }
}

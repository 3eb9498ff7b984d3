/*
 * Runs the WeChat code sign-in as a Runnable. The request blocks while the network call runs, so
 * the task belongs on a worker thread.
 */
package com.dalreria.android.core.account

import app.net2.NameValue
import com.dalreria.android.core.account.http.AccountApi
import com.dalreria.android.core.api.exception.ApiException

/** Signs in with the WeChat auth code; on success saves and announces the user, else sends FAILURE. */
class WxLoginTask(private val appId: String, private val code: String) : Runnable {
    override fun run() {
        try {
            // A success response without user data is turned into an exception, so it takes the
            // same FAILURE path as a failed request.
            val user = AccountApi().postWithParams(
                "/api/open/user/wx-login",
                mutableListOf(NameValue("appId", appId), NameValue("code", code))
            ).getData(User::class.java) ?: throw IllegalStateException("no user in the response")
            AccountManager.saveUserPrefs(user)
            AccountManager.updateCurrentUser(user)
        } catch (e: Exception) {
            e.printStackTrace()
            // Only an ApiException passes on its message, which is the server's own text. Network,
            // parsing and all other errors reach listeners with a null message.
            AccountManager.notifyListeners(
                AccountManager.Action.FAILURE, null,
                if (e is ApiException) e.message else null
            )
        }
    }
}

/*
 * Keeps the app's signed-in account. A user saved in the "__auth_user" preferences is restored at
 * startup. The object also handles phone-code and WeChat login, profile updates and logout. Server
 * calls go through AccountApi inside tasks posted with AppConfig.postTask. A successful login or
 * update is saved by saveUserPrefs and published through updateCurrentUser and notifyListeners.
 * updateCurrentUser also registers an "authToken" value provider in AppInfo, which logout removes
 * again, and listeners in accountListenerList receive each change as an Action.
 */
package com.dalreria.android.core.account

import com.dalreria.android.core.account.http.AccountApi
import app.core.account.listener.AccountErrorListener
import app.core.account.listener.AccountListener
import com.dalreria.android.core.api.exception.ApiException
import app.info.AppInfo
import com.dalreria.android.core.config.AppConfig
import app.net2.NameValue
import util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import util.AppUtils

object AccountManager {

    private val api: AccountApi by lazy { AccountApi() }

    /**
     * Touched from worker and main threads, so every read and write takes this set's lock. Being a
     * set, a listener added twice is still notified once.
     */
    private val accountListenerList: HashSet<AccountListener> = HashSet()

    /**
     * Non-null means logged in, which is all isLoggedIn checks. It is set by updateCurrentUser and
     * cleared by logout.
     */
    var currentUser: User? = null

    interface ResultCallback {
        fun onResult(result: Boolean)
    }

    init {
        // This runs on the first access to the object, before any listener can be added. So the
        // LOGIN event sent for a restored user reaches no listener.
        val tempUser = User.fromPrefs(AppUtils.getPrefs("__auth_user"))
        if (tempUser != null) {
            updateCurrentUser(tempUser)
        }
    }

    @Synchronized
    fun loginWithWeChat() {
        val context = AppConfig.getContext()
        val appId = AppUtils.getMetaData(context, "wx_app_id")
        val wxApi =
            WXAPIFactory.createWXAPI(AppConfig.getContext(), appId, false)
        wxApi.registerApp(appId)
        // When WeChat is missing, the method only shows a toast and sends no Action to listeners.
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.showToast("您还未安装微信客户端！", false)
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_login_sdk"
        // sendReq only starts the WeChat authorization, and this method reports nothing further
        // itself.
        wxApi.sendReq(req)
    }

    fun logout() {
        val prefs = AppUtils.getPrefs("__auth_user")
        // The token is read before its key is removed so the server logout can still send it.
        // Local state and listeners are updated at once, while the server call runs later with any
        // error ignored.
        val authToken = prefs.getString("authToken", "")
        prefs.edit()
            .remove("authToken")
            .remove("shiwenUserId")
            .remove("nickname")
            .remove("avatar")
            .remove("gender")
            .remove("phone")
            .remove("wxAppId")
            .remove("wxOpenId")
            .apply()
        currentUser = null
        AppInfo.valueProviders.remove("authToken")
        notifyListeners(Action.LOGOUT)
        AppConfig.postTask {
            if (authToken != null) {
                try {
                    api.postWithParams(
                        "/api/open/user/logout",
                        listOf(NameValue("authToken", authToken))
                    )
                } catch (ignore: Exception) {
                }
            }
        }
    }

    @Synchronized
    fun sendVerificationCode(phoneNumber: String, actionResult: ResultCallback) {
        AppConfig.postTask {
            try {
                val result = api.postWithParams(
                    "/api/open/code/send-code",
                    mutableListOf(NameValue("phoneNumber", phoneNumber))
                ).getData(false)
                // The result is posted to the main handler. A failed request also reports false,
                // so callers cannot tell a rejection from an error.
                ToastUtils.mainHandler.post { actionResult.onResult(result) }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.mainHandler.post { actionResult.onResult(false) }
            }
        }
    }

    @Synchronized
    fun login(phoneNumber: String, code: String) {
        AppConfig.postTask {
            try {
                // On success the user is saved and made current, which sends LOGIN, and then
                // UPDATE is sent. Listeners therefore get both events for one login.
                val user = api.phoneLogin(phoneNumber, code)
                saveUserPrefs(user)
                updateCurrentUser(user)
                notifyListeners(Action.UPDATE, user)
                ToastUtils.showToast("登录成功", false)
            } catch (e: Exception) {
                e.printStackTrace()
                // Only an ApiException passes its message to listeners; any other failure gives
                // onFailure a null message.
                notifyListeners(Action.FAILURE, null,
                    if (e is ApiException) e.message else null
                )
            }
        }
    }

    fun isLoggedIn(): Boolean {
        return currentUser != null
    }

    @Synchronized
    fun updateUserInfo(
        avatar: String?,
        nickname: String,
        gender: String,
        actionResult: ResultCallback
    ) {
        // With no current user nothing is sent and actionResult is never called.
        if (currentUser != null) {
            AppConfig.postTask {
                // A failed request is reported as false, as in sendVerificationCode.
                val success = try {
                    api.postWithParams(
                        "/api/open/user-info/set-info",
                        mutableListOf(
                            if (avatar != null) NameValue("avatar", avatar) else null,
                            NameValue("nickname", nickname),
                            NameValue("gender", gender)
                        )
                    ).getData(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                // The local user changes only after the server accepts the update. A null avatar
                // leaves the stored avatar unchanged.
                if (success) {
                    val user = currentUser
                    if (avatar != null) {
                        user!!.avatar = avatar
                    }
                    user!!.gender = gender
                    user.nickname = nickname
                    saveUserPrefs(user)
                    notifyListeners(Action.UPDATE, user)
                }
                // Unlike sendVerificationCode, the callback is not posted to the main handler. It
                // is called on whichever thread runs the posted task.
                actionResult.onResult(success)
            }
        }
    }

    fun removeListener(listener: AccountListener?) {
        if (listener == null) return
        synchronized(accountListenerList) { accountListenerList.remove(listener) }
    }

    fun addListener(listener: AccountListener) {
        synchronized(accountListenerList) { accountListenerList.add(listener) }
    }

    internal fun saveUserPrefs(user: User) {
        val prefs = AppUtils.getPrefs("__auth_user")
        prefs.edit()
            .putString("authToken", user.authToken)
            .putString("shiwenUserId", user.shiwenUserId)
            .putString("nickname", user.nickname)
            .putString("avatar", user.avatar)
            .putString("gender", user.gender)
            .putString("phone", user.mobilePhone)
            .putString("wxAppId", user.weixinAppId)
            .putString("wxOpenId", user.weixinOpenId)
            .apply()
    }

    /**
     * The default message is the empty string. The login failure path passes null instead, so
     * onFailure can see either.
     */
    fun notifyListeners(action: Action, user: User? = null, message: String? = "") {
        // On the main thread listeners run synchronously. Otherwise each listener gets its own
        // posted OnExecuteTask. A copy taken under the lock is walked, so adds and removes on
        // another thread (or by a listener) do not break the loop.
        for (listener in synchronized(accountListenerList) { accountListenerList.toList() }) {
            if (ToastUtils.isMainThread()) {
                dispatchEvent(action, user, message, listener)
            } else {
                ToastUtils.mainHandler.post(OnExecuteTask(action, user, message, listener))
            }
        }
    }

    /**
     * LOGIN and UPDATE are dropped when user is null; START, LOGOUT, CANCEL and FAILURE never look
     * at it.
     */
    fun dispatchEvent(action: Action, user: User?, message: String?, listener: AccountListener) {
        when (action) {
            Action.START -> {
                listener.onStart()
            }
            Action.LOGIN -> {
                if (user != null) {
                    listener.onSuccess(user)
                }
            }
            Action.LOGOUT -> {
                listener.onLogout()
            }
            Action.CANCEL -> {
                listener.onReset()
            }
            Action.UPDATE -> {
                if (user != null) {
                    listener.onUserUpdated(user)
                }
            }
            Action.FAILURE -> {
                listener.onFailure(message)
            }
        }
    }

    fun updateCurrentUser(user: User) {
        currentUser = user
        // The provider holds this User object and not a copy of the token. A field changed on the
        // same object later is therefore seen until another login replaces the provider or logout
        // removes it.
        AppInfo.valueProviders["authToken"] = object : AppInfo.ValueProvider {
            override fun getValue(): String? {
                return user.authToken
            }
        }
        notifyListeners(Action.LOGIN, user)
    }

    /**
     * These are the WeChat authorization results. An app id and code send START and then run
     * WxLoginTask in the background, while a cancel or error becomes CANCEL or FAILURE with the
     * error message. The variable is public and can be replaced.
     */
    var wxAuthListener: AccountErrorListener = object : AccountErrorListener() {
        override fun onResult(appId: String, code: String) {
            notifyListeners(Action.START)
            AppConfig.postTask(WxLoginTask(appId, code))
        }

        override fun onCancel() {
            notifyListeners(Action.CANCEL)
        }

        override fun onError(errCode: Int, message: String) {
            notifyListeners(Action.FAILURE, null, message)
        }
    }

    enum class Action {
        START,
        LOGIN,
        LOGOUT,
        CANCEL,
        UPDATE,
        FAILURE
    }

}

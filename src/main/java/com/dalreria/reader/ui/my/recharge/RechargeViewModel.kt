/*
 * Fetches the user's book-coin balance from the credit endpoint and publishes it through LiveData.
 * The amount list and the recharge result have their own LiveData holders here.
 */
package com.dalreria.reader.ui.my.recharge

import androidx.lifecycle.MutableLiveData
import com.dalreria.android.core.api.exception.ApiException
import com.dalreria.android.core.api.exception.HttpException
import com.dalreria.android.core.api.exception.InternalException
import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.common.ui.base.BaseViewModel
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean
import com.dalreria.reader.ui.my.recharge.bean.RechargeResultBean
import com.dalreria.reader.ui.my.recharge.bean.UserBookCoinBean
import recharge.api.RechargeApi

class RechargeViewModel : BaseViewModel() {

    /**
     * The API object is created on first access, so it is built only once a request actually runs.
     */
    val api by lazy { RechargeApi() }

    val amounts = MutableLiveData<List<RechargeAmountBean>>()
    val userBookCoin = MutableLiveData<UserBookCoinBean>()

    val rechargeResult = MutableLiveData<RechargeResultBean>()

    fun loadUserBookCoin() {
        AppConfig.postTask {
            var result: UserBookCoinBean? = null
            try {
                result = api.httpGet("/api/open/credit").getData(UserBookCoinBean::class.java)
            } catch (e: ApiException) {
                e.printStackTrace()
            } catch (e: HttpException) {
                e.printStackTrace()
            } catch (e: InternalException) {
                e.printStackTrace()
            }

            // This also runs when one of the three caught exceptions fired, so observers receive
            // null on failure. postValue can be called from whatever thread postTask runs this
            // task on.
            userBookCoin.postValue(result)
        }
    }
}

/*
 * Holds the reader screen's LiveData for load and pay state, chapter unlock info, goods and
 * recharge results, plus a recharge API created on first use. loadState and payState carry untyped
 * values.
 */
package com.dalreria.reader.ui.reader

import androidx.lifecycle.MutableLiveData
import com.dalreria.reader.bean.GoodBean
import com.dalreria.reader.bean.UnlockChapterInfoBean
import com.dalreria.reader.ui.BaseBookViewModel
import com.dalreria.reader.ui.my.recharge.bean.RechargeResultBean
import recharge.api.RechargeApi

class ReaderViewModel : BaseBookViewModel() {

    val rechargeApi by lazy { RechargeApi() }

    val loadState = MutableLiveData<Any>()
    val payState = MutableLiveData<Any>()
    val unlockChapterInfo = MutableLiveData<UnlockChapterInfoBean>()
    val goodData = MutableLiveData<GoodBean>()
    val rechargeResult = MutableLiveData<RechargeResultBean>()


}

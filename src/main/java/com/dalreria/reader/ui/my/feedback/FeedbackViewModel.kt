/*
 * Holds the submit result that the feedback screen observes, plus a lazily created
 * FeedbackRepository.
 */
package com.dalreria.reader.ui.my.feedback

import androidx.lifecycle.MutableLiveData
import app.book.reader.http.api.FeedbackRepository
import com.dalreria.reader.common.ui.base.BaseViewModel

class FeedbackViewModel : BaseViewModel() {

    val success: MutableLiveData<Boolean> = MutableLiveData()
    val api: FeedbackRepository by lazy { FeedbackRepository() }

}

/*
 * Shows a list of successful credit deal orders of one deal type, loaded 50 at a time with a
 * cursor. The data source reads dealType and lastDealOrderId each time a page is fetched.
 * onDataLoaded moves the cursor to the last loaded id and sets isCost on each item for the SPEND
 * type. refreshData clears the cursor so loading restarts without one.
 */
package com.dalreria.reader.ui.my.recharge.record

import android.os.Bundle
import com.dalreria.android.core.api.exception.ApiException
import com.dalreria.android.core.api.exception.HttpException
import com.dalreria.android.core.api.exception.InternalException
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.android.ui.fetcher.page.PageModel
import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment
import com.dalreria.reader.R
import paging.PageLoader
import recharge.api.RechargeApi
import util.AppUtils

class RechargeRecordFragment : AsyncLoadRecyclerListFragment<RecordModel>() {

    private val api by lazy { RechargeApi() }
    var lastDealOrderId: Int = 0
    var dealType: String = "SPEND"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // A missing key keeps SPEND, and missing arguments leave the field's default.
            dealType = it.getString("extra|deal_type", "SPEND")
        }
    }

    override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.PAGE
    }

    override fun getPageSize(): Int {
        return 50
    }

    override fun createAdapter(): BaseRecycleAdapter<RecordModel> {
        return RecordAdapter()
    }

    override fun createDataSource(): PageLoader<RecordModel> {
        return object : PageLoader<RecordModel>() {
            override fun fetchPage(pager: PageModel): List<RecordModel>? {
                // The fields are copied when the page is fetched, so one request uses a single
                // deal type and cursor.
                val api = api
                val dealType = dealType
                val lastDealOrderId = lastDealOrderId
                return try {
                    val uriBuilder =
                        AppUtils.parseUriBuilder("/api/open/credit/list-deal-order")
                    uriBuilder.appendQueryParameter("dealType", dealType)
                    uriBuilder.appendQueryParameter(
                        "status",
                        "SUCCESS"
                    )
                    // A cursor of 0, as after refreshData, leaves the parameter out. After a page
                    // ending in id 1234, the next request carries lastDealOrder=1234.
                    if (lastDealOrderId > 0) {
                        uriBuilder.appendQueryParameter("lastDealOrder", lastDealOrderId.toString())
                    }
                    // This matches the 50 returned by getPageSize.
                    uriBuilder.appendQueryParameter("size", 50.toString())
                    // Any of the three caught exceptions yields null instead of a list, after its
                    // stack trace is printed.
                    api.httpGet(uriBuilder.toString()).getDataArray("data", RecordModel::class.java)
                } catch (e: InternalException) {
                    e.printStackTrace()
                    null
                } catch (e: ApiException) {
                    e.printStackTrace()
                    null
                } catch (e: HttpException) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }

    override fun refreshData() {
        // The cursor is reset before super, so the first page of the refresh is requested without
        // one.
        lastDealOrderId = 0
        super.refreshData()
    }

    override fun getEmptyMessageId(): Int {
        return R.string.has_no_pay_record
    }

    override fun onDataLoaded(pager: PageModel?, dataList: List<RecordModel>?) {
        super.onDataLoaded(pager, dataList)
        dataList?.run {
            if (dataList.size > 0) {
                // id sent as the paging cursor with the next request
                lastDealOrderId = dataList.last().id
            }

            // This runs after super.onDataLoaded and changes the same item objects. With dealType
            // SPEND every item gets isCost true; otherwise every item gets false.
            dataList.forEach { recordModel ->
                recordModel.isCost = dealType == "SPEND"
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

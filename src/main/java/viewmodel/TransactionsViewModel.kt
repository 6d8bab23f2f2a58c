/*
 * Loads the first 50 wallet transactions within the range set by filter, and runs a top-up. For a
 * top-up, an Rx call creates the order, then a coroutine reads that order's status into
 * orderStatusLiveData. Both flows post loading, then success or error, as Resources. Only the
 * transactions call reports failures to the activity with a tag, so onRetry can reload the list;
 * top-up failures just post the error.
 */
package viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.valmera.app.data.model.wallet.WalletTransactionsResponseModel.WalletTransaction
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonObject
import common.Constants.DateFilter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import retrofit2.HttpException
import scheduler.SchedulerProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/** The tutor's wallet transactions under a date filter, and the status of a top-up. */
class TransactionsViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseView: BaseActivity2,
) : ViewModel(), ApiRetryListener {

    var filter: DateFilter = DateFilter.ALL

    val transactionsLiveData = MutableLiveData<Resource<ArrayList<WalletTransaction>>>()
    val orderStatusLiveData = MutableLiveData<Resource<String>>()

    init {
        baseView.setRetryListener(this)
    }

    /**
     * The calendar date daysAgo days before now, as yyyy-MM-dd in the device's time zone.
     * Locale.US keeps the digits ASCII whatever the device locale is.
     */
    private fun day(daysAgo: Int): String = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) }.time)

    fun loadTransactions() {
        val days = filter.days
        // A filter with no days sends neither date. Otherwise the range ends yesterday for
        // YESTERDAY and today for the rest, and starts days back; for example, 7 days covers seven
        // days ago through today.
        val endDate = days?.let { if (filter == DateFilter.YESTERDAY) day(1) else day(0) }
        transactionsLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getWalletTransactions(dataManager.getAccessToken(), 50, 0, days?.let { day(it) }, endDate)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    transactionsLiveData.value = Resource.success(it.data?.transactions ?: arrayListOf())
                }, {
                    transactionsLiveData.value = Resource.error(it)
                    baseView.handleError(it as? RetrofitException, null, TRANSACTIONS_API)
                })
        )
    }

    /** Opens a top-up order for [amount] and reads back its status (the payment gateway pays it or not). */
    fun topUp(amount: Int) {
        orderStatusLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.createWalletRechargeOrder(dataManager.getAccessToken(), JsonObject().apply { addProperty("amount", amount) })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ checkOrderStatus(it.data?.orderId) }, { orderStatusLiveData.value = Resource.error(it) })
        )
    }

    fun checkOrderStatus(orderId: String?) {
        viewModelScope.launch {
            orderStatusLiveData.value = try {
                val response = dataManager.getWalletOrderStatus(dataManager.getAccessToken(), orderId)
                // A non-2xx reply becomes an HttpException error. A successful one posts its
                // status, which may be null.
                if (response.isSuccessful) Resource.success(response.body()?.status) else Resource.error(HttpException(response))
            } catch (e: Exception) {
                Resource.error(e)
            }
        }
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (tag == TRANSACTIONS_API) loadTransactions()
    }

    override fun onCleared() {
        compositeDisposable.clear()
    }

    companion object {
        const val TRANSACTIONS_API = "TRANSACTIONS_API"
    }
}

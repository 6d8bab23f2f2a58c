/*
 * Loads a coupon and its courses one page at a time through a GraphQL request and passes each
 * reply to the view. applyCoupon builds the request from the current offset, runs it on the io
 * scheduler and handles the reply on the ui scheduler. Each reply sets hasMore and moves the
 * offset that the next request reads. isLoading and canLoadMore let callers hold off while a
 * request runs or once the last page is in.
 */
package coupon.courses

import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class CouponPresenter<V : CouponView> @Inject constructor(dataManager : DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),CouponContract<V> {
private var offset = 0
private var isLoading = false
/**
 * Asks for the coupon's fields and one page of its courses, using the token, code, limit and
 * offset variables set in buildRequest. Its mapper part returns a null coupon when none is found.
 */
private var couponQuery ="query (\$token: String!, \$code:String,\$limit : Int,\$offset : Int ){\n  withAuth(token: \$token) {\n    user {\n     coupon(code:\$code){\n      name\n      couponType\n      courseCount\n      minimumCartValueAllowed\n      courses(limit:\$limit,offset:\$offset, returnPaginationMetaData:true){\n        id\n        name\n        createdBy {\n          name\n        }\n        price\n        discount\n        imageUrl\n        \n        \n      }}}}}\n\nmapper<safejs-\nif(!data.withAuth.user.coupon){\nreturn {data:{coupon:null}} }\nreturn {data: {coupon: data.withAuth.user.coupon}} -js>"
private var pageSize = 20
    private var hasMore = true
    override fun canLoadMore(): Boolean {
       return hasMore
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    override fun setLoading(loading: Boolean) {
        isLoading = loading
    }




    /**
     * When shouldReset is true, paging goes back to offset 0 before the request is built, so the
     * reply is a first page.
     */
    override fun applyCoupon(shouldReset: Boolean, couponCode:String) {
        if (!isViewAttached())
            return
        view?.onSuccess()
        setLoading(true)
        if (shouldReset)
            resetPaging()
        compositeDisposable.add(dataManager.postGraphQuery(buildRequest(couponCode))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // The view may have been detached while the request ran, in which case nothing is
                // touched.
                if (!isViewAttached()) return@subscribe
                view?.onNetworkError()
                setLoading(false)
                // Stop here only when the first server error was shown to the view
                it?.errors?.get(0)?.message?.let { errorMsg -> view?.showDialog(errorMsg) }?.let { return@subscribe }
                setLoading(false)
                it?.data?.coupon?.courses?.let { courses ->
                    if (courses.size < pageSize)
                        setHasMore(false)
                    else {
                        setHasMore(true)
                        offset += pageSize
                    }
                }
                view?.onCouponLoaded(shouldReset,it)

            },{
                // Clearing the loading flag on failure lets another attempt start.
                if (!isViewAttached()) return@subscribe
                view?.onNetworkError()
                setLoading(false)

            }))
    }

    /**
     * Reads offset at call time, and offset only moves when a reply arrives, so two calls made
     * before a reply ask for the same page.
     */
    fun buildRequest(couponCode:String): JsonObject {
        val rootJsonRequestBody = JsonObject()
        val variables = JsonObject()
        variables.addProperty("token", dataManager.getAccessToken())
        variables.addProperty("offset", offset)
        variables.addProperty("limit", pageSize)
        variables.addProperty("code", couponCode)
        rootJsonRequestBody.add("variables", variables)
        rootJsonRequestBody.addProperty("query", couponQuery)
        return rootJsonRequestBody
    }

    override fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun resetPaging() {
        offset = 0
        setHasMore(true)
    }
}

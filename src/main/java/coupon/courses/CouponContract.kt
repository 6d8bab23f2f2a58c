/*
 * Presenter contract for loading coupon courses, with paging and loading-state queries.
 */
package coupon.courses

import app.injection.BasePresenter2

interface CouponContract<V : CouponView> : BasePresenter2<V> {

    fun canLoadMore(): Boolean
    fun isLoading(): Boolean
    fun applyCoupon(shouldReset: Boolean,couponCode:String)
    fun setHasMore(hasMore: Boolean)


}

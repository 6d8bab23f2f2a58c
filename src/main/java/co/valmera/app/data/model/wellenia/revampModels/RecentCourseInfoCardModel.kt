package co.valmera.app.data.model.wellenia.revampModels

/** The course a buy-now card sells, as its checkout deeplink carries it (paramFour, JSON). */
class RecentCourseInfoCardModel {
    var courseList: ArrayList<Int>? = null
    var courseName: String? = null
    var currentAmount: Int? = null
    var isCouponApplied: Boolean? = null
    var couponCode: String? = null
    var installmentId: Int? = null
}

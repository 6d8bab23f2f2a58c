package co.valmera.app.data.model.videostore.content

/** One item of a course folder: a video, a document or a sub-folder, with its viewing limits. */
class ContentBaseModel {
    var id: Int? = null
    var type: Int? = null
    var name: String? = null
    var description: String? = null
    var status: Int? = null
    var url: String? = null
    var host: String? = null
    var vidKey: String? = null
    var duration: String? = null
    var durationInMiliSecond: Long? = null
    var lastSeek: Long? = null
    var courseName: String? = null
    var originalCourseId: Int? = null
    var expiryDate: String? = null
    var videoCountAvailable: Int? = null
    var videoDurationAvailable: Long? = null
    var videoMaxCount: Int? = null
    var videoMaxDuration: Long? = null
    var securedDownloads: Int? = null
    var isAllowOutSideAppPdfDownload: Int? = null
    var courseId: Int? = null
    var testId: Int? = null
    var testUrl: String? = null
    var solutionUrl: String? = null
    var typeOfTest: Int? = null
    var totalAttempts: Int? = null
    var numberOfAttemptsRemaining: Int? = null
    var scoredMarks: Float? = null
    var cmsAccessToken: String? = null
    var isTestNative: Int? = null
    var videoType: String? = null
    var sourceType: String? = null
    var emblem: co.valmera.app.data.model.batch.overview.BatchDetailsModel.Emblem? = null

    fun getTypeOfTest(): Int = typeOfTest ?: -1

    fun getTotalAttempts(): Int = totalAttempts ?: -1

    fun getNumberOfAttemptsRemaining(): Int = numberOfAttemptsRemaining ?: -1
}

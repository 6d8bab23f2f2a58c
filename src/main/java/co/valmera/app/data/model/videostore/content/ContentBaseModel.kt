/*
 * Carries the fields a content item may need, covering playback position and duration, viewing
 * quotas, test links and scores, locking, sampling and display labels. It and its nested Label and
 * Threshold implement java.io.Serializable, so the whole object graph can be written by Java
 * serialization; any new nested type must also be Serializable or writing fails. The getter
 * functions at the end read through the optional threshold.
 */
package co.valmera.app.data.model.videostore.content

/** One item of a course folder: a video, a document or a sub-folder, with its viewing limits. */
class ContentBaseModel : java.io.Serializable {
    var id: Int = 0
    var type: Int = 0
    var name: String? = null
    var description: String? = null
    var status: Int? = null
    var url: String? = null
    var host: String? = null
    var vidKey: String? = null
    var duration: String? = null
    /**
     * Numeric duration kept apart from the duration string; either may be null on its own.
     */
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
    /**
     * -1 marks an unset course id, since the field is a non-null Int; contentCourseId uses the
     * same convention.
     */
    var courseId: Int = -1
    var isTestNative: Int? = null
    var cmsAccessToken: String? = null
    var testId: Int? = null
    var typeOfTest: Int? = null
    var solutionUrl: String? = null
    var testUrl: String? = null
    var sourceType: String? = null
    var videoType: String? = null
    var locked: Int? = null
    var contentCourseId: Int = -1
    var isSamplingEnabled: Int? = null
    var samplingDuration: Long? = null
    var thumbnailUrl: String? = null
    /**
     * emblem and tag use the nested Label type, not the course package's Label class.
     */
    var emblem: Label? = null
    var tag: Label? = null
    var threshold: Threshold? = null
    var scheduledMessage: String? = null
    /**
     * -1 marks an unknown count, distinct from a real 0; numberOfAttemptsRemaining uses the same
     * convention.
     */
    var totalAttempts: Int = -1
    var scoredMarks: Double? = null
    var numberOfAttemptsRemaining: Int = -1

    /** A coloured label on a content (its emblem or tag). */
    class Label : java.io.Serializable {
        var text: String? = null
        var color: String? = null
        var bgColor: String? = null
    }

    /** The viewing limits' texts: a restriction, and the count and duration left. */
    class Threshold : java.io.Serializable {
        var text: String? = null
        var color: String? = null
        var countKey: String? = null
        var countColor: String? = null
        var durationKey: String? = null
        var durationColor: String? = null
    }

    var isAgora: Int? = null
    var isNewService: Int? = null
    var liveSessionId: Int? = null
    /**
     * Each of these getters returns null when threshold is null instead of throwing.
     */
    fun getThresholdText(): String? = threshold?.text
    fun getThresholdColor(): String? = threshold?.color
    fun getVideoCountKey(): String? = threshold?.countKey
    fun getVideoCountColor(): String? = threshold?.countColor
    fun getVideoDurationKey(): String? = threshold?.durationKey
    fun getVideoDurationColor(): String? = threshold?.durationColor
}

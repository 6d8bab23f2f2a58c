/*
 * An injectable YoutubeAnalyticsServicePresenter with no members of its own.
 */
package youtubeanalytics

import javax.inject.Inject

class YoutubeAnalyticsServicePresenterImpl @Inject constructor() : YoutubeAnalyticsServicePresenter

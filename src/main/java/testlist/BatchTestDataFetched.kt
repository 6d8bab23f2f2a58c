/*
 * Carries a batch's first test page with its student count, scoreboard summary and card for
 * observers.
 */
package testlist

import co.valmera.app.data.model.peerchallenge.FooterCard
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary

data class BatchTestDataFetched(
        var testList: List<TestListItemModel>,
        var studentCount: Int,
        var scoreBoardSummary: ScoreBoardSummary?,
        var canWinCard: FooterCard?
)

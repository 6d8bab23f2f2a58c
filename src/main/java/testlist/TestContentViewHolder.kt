/*
 * Renders one test card row from a content model. It fills in the name, tutor, time text, date and
 * type indicators from the model's data, then decides whether the attempt button and the
 * attempts-left label appear. Button clicks and row clicks are reported to the TestListCallback.
 * Any other model hides the row instead. Views are recycled between items, so each bind sets the
 * visibility of every view it touches before deciding, which stops one row's state from showing up
 * on the next.
 */
package testlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.support.CardTypes
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.R
import co.valmera.app.databinding.TestItemBinding
import java.util.Locale
import util.hasValue
import util.isUnlimitedAttempts
import util.visibleOrGone

/**
 * Keeps the generated binding so bind can reach the child views directly.
 */
class TestContentViewHolder (
    val binding: TestItemBinding
) : TestListViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): TestContentViewHolder {
            // Inflates with attachToParent false because RecyclerView attaches the row itself.
            return TestContentViewHolder(
                TestItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    override fun bind(uiModel: TestListItemModel, interactionListener: TestListCallback) {
        if (uiModel is TestListContentModel) {
            with(itemView) {
                // Sets the row visible again because a recycled holder may have been hidden by the
                // non-content branch at the end of bind.
                visibility = View.VISIBLE
                val model = uiModel.data
                binding.apply {
                    hiddenView.visibility = View.GONE
                    tvTestName.text = model.testName
                    tvTutorName.text = context.getString(R.string.by_person, model.tutorName)
                    tvDate.visibility = View.GONE
                    tvTime.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_clock_time_colorsecondarytext,0,0,0)


                    // Each of the three indicators compares testType with a different
                    // CardTypes.TestType entry.
                    onlineIndicator.visibility = visibleOrGone(model.testType == CardTypes.TestType.Online.value)
                    offlineIndicator.visibility = visibleOrGone(model.testType == CardTypes.TestType.Offline.value)
                    practiceIndicator.visibility = visibleOrGone(model.testType == CardTypes.TestType.Practice.value)

                    // Offline tests show "starts at" with the start time and fill tvDate from the
                    // start date. All other types build tvTime from the online subtype and take
                    // tvDate from the end time.
                    if (model.testType == CardTypes.TestType.Offline.value) {
                        tvTime.text = String.format(
                            Locale.getDefault(), "%s %s",
                            context.getString(R.string.starts_at),
                            model.startTime.formatDateRangeAlt(context)
                        )
                        tvDate.text = model.startTime.formatIsoDate(context)
                    } else {

                        // For the two CMS subtypes the time reads as a range, with two formatted
                        // times joined by " - ". It falls back to the start time alone when
                        // endTime has no value.
                        if (model.onlineTestType == CardTypes.OnlineTestType.CLP_CMS.value ||
                            model.onlineTestType == CardTypes.OnlineTestType.TB_CMS.value) {

                            if(model.endTime.hasValue()) {
                                tvTime.text = String.format(
                                    Locale.getDefault(), "%s - %s",
                                    model.startTime.formatDateRangeAlt(context),
                                    model.endTime?.formatDateRangeAlt(context)
                                )
                            } else {
                                tvTime.text = String.format(
                                    Locale.getDefault(), "%s",
                                    model.startTime.formatDateRangeAlt(context)
                                )
                            }
                        } else {
                            // Other non-offline tests show "ends at" only when an end time exists.
                            // Otherwise tvTime is cleared.
                            when {
                                model.endTime.hasValue() -> tvTime.text = String.format(
                                    Locale.getDefault(), "%s %s",
                                    context.getString(R.string.ends_at),
                                    model.endTime.formatDateRangeAlt(context)
                                )
                                else -> tvTime.text = ""
                            }
                        }

                        // tvDate gets the end date only when one exists. It was already set to
                        // GONE earlier in this bind.
                        if(model.endTime.hasValue()) {
                            tvDate.text = model.endTime.formatIsoDate(context)
                        }
                    }

                    // Both attempt views start hidden on every bind, so only the branch below can
                    // reveal them on a recycled row.
                    btnAttempt.visibility = View.GONE
                    tvAttemptsLeft.visibility = View.GONE


                    // The attempt controls are considered only when all of these hold:
                    // numberOfAttempts is not Int.MIN_VALUE widened to Long, the listener has
                    // selection enabled, testDateType equals the OnGoing ordinal, and the type is
                    // Online or Practice. Offline tests and tests that are not ongoing keep both
                    // views hidden.
                    if (model.numberOfAttempts != Int.MIN_VALUE.toLong() &&
                        interactionListener.isSelectionEnabled() &&
                        model.testDateType == TestBaseModel.TestDateType.OnGoing.ordinal &&
                        (
                            model.testType == CardTypes.TestType.Online.value ||
                            model.testType == CardTypes.TestType.Practice.value
                        )
                    )
                    {
                        when  {
                            // Unlimited attempts show the button without a count. The label
                            // switches to the reattempt text when isAttempted equals YES.
                            isUnlimitedAttempts(model.numberOfAttempts) -> {
                                tvAttemptsLeft.visibility = View.GONE
                                btnAttempt.visibility = View.VISIBLE
                                btnAttempt.setText(R.string.label_attempt_test)
                                if (model.isAttempted == CardTypes.YesNo.YES.value) {
                                    btnAttempt.setText(R.string.label_reattempt_test)
                                }

                            }
                            // With zero attempts both views stay hidden, the same as the reset
                            // above.
                            model.numberOfAttempts == 0L -> {
                                btnAttempt.visibility = View.GONE
                                tvAttemptsLeft.visibility = View.GONE
                            }
                            else -> {
                                // Practice tests keep the count hidden but still get the button.
                                // Other types show the count.
                                when {
                                    model.testType == CardTypes.TestType.Practice.value -> {
                                        tvAttemptsLeft.visibility = View.GONE
                                    }
                                    else -> {
                                        tvAttemptsLeft.visibility = View.VISIBLE
                                    }
                                }
                                // Appends the localized text to the format prefix. For example,
                                // numberOfAttempts 3 gives "* 3 " followed by the attempts-left
                                // string.
                                tvAttemptsLeft.text = String.format(
                                    Locale.getDefault(),
                                    "* %d " + context.getString(R.string.attempts_left),
                                    model.numberOfAttempts )

                                btnAttempt.visibility = View.VISIBLE
                                btnAttempt.setText(R.string.label_attempt_test)
                                if (model.isAttempted == CardTypes.YesNo.YES.value) {
                                    btnAttempt.setText(R.string.label_reattempt_test)
                                }
                            }
                        }

                    }

                    // The listener is set on every bind, even when the button is hidden, so it
                    // always reports the model bound most recently.
                    btnAttempt.setOnClickListener {
                        interactionListener.onAttemptTest(model)
                    }
                }

                setOnClickListener {
                    // This cast cannot fail, because the outer is-check already passed.
                    interactionListener.onTestSelected((uiModel as TestListContentModel).data)
                }
            }

        } else {
            with (itemView) {
                // Non-content models hide the whole row instead of rendering anything.
                visibility = View.GONE
            }
        }
    }
}

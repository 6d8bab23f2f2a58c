/*
 * Shows the current live-session poll held by the shared LiveSessionViewModel, lets the user pick
 * one option, and shows result text and counts once the poll is closed. When observeViewModel
 * receives pollData, renderPoll sets up the header and question and submits the sorted options to
 * the adapter. When the adapter commits that list, onLeaderboardCallback either shows result stats
 * or records a starting selection for an open poll. Taps go through onOptionSelected into the view
 * model. Timer ticks update the countdown until showPollResults sets resultStatsExecuted, after
 * which tick and finish events are ignored until the next renderPoll.
 */
package co.valmera.app.ui.antmedia.ui.session.fragments

import adapters.PollOptionsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.SelectedPollOption
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.databinding.FragmentPollsBinding
import app.support.ViewUtils.hide
import app.support.ViewUtils.isCorrect
import app.support.ViewUtils.isIndexInRange
import app.support.ViewUtils.isTrue
import app.support.ViewUtils.isValidSelection
import app.support.ViewUtils.isWrong
import app.support.ViewUtils.show
import app.support.ViewUtils.toInt
import app.support.ViewUtils.toVisibility
import app.support.CardTypes
import app.support.ViewUtils
import timer.TimerState
import live.session.viewmodels.LiveSessionViewModel

class PollsFragment : Fragment() {

    companion object {
        /**
         * Passed to submitPoll as this fragment's identifier.
         */
        val TAG = PollsFragment::class.java.simpleName
        fun newInstance() = PollsFragment()
    }

    private var _binding: FragmentPollsBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding, so setupListeners and the observers
     * must run after inflation.
     */
    private val binding
        get() = _binding!!
    private lateinit var liveSessionViewModel: LiveSessionViewModel
    /**
     * Set true by showPollResults and false by renderPoll; while true the timer observer returns
     * early so the result text is not replaced by a countdown or time-over text.
     */
    private var resultStatsExecuted: Boolean = false
    private var pollResults : StudentPollResultsModel? = null

    /**
     * Holds -1 until an open poll is recorded; tapped options are compared against it to build the
     * correctness value of each SelectedPollOption.
     */
    private var savedCorrectAnswer : Int? = -1

    /**
     * Lazy, so every render and callback in this fragment works on one adapter instance whose
     * click callback is onOptionSelected.
     */
    private val pollAdapter: PollOptionsAdapter by lazy {
        PollOptionsAdapter (::onOptionSelected)
    }

    /**
     * Stays empty until the first onLeaderboardCallback, so selections made before then are
     * recorded with an empty poll id.
     */
    private var pollId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so poll state is shared with anything else using the same
        // activity's view model.
        liveSessionViewModel =
            ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
        pollResults = liveSessionViewModel.pollResults
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPollsBinding.inflate(inflater, container, false)
        setupListeners()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner so they stop delivering when this fragment's view is
        // destroyed.
        observeViewModel()
    }

    private fun setupListeners() {
        binding.submitBtn.setOnClickListener { onSubmitClick(it) }
        // The empty-state view shows until pollData delivers a non-null poll.
        binding.noPoll.show()
    }

    private fun onSubmitClick(view: View) {
        liveSessionViewModel.submitPoll(TAG)
        // Resets the submitting flag only while the fragment is still attached.
        if (isAdded) {
            liveSessionViewModel.setSubmitting(false)
        }
    }

    // Runs once the sorted option list has been applied to the adapter
    private fun onLeaderboardCallback(data: CreatedPollData) {
        pollId = data.pollId.toString()
        println("OnLeaderboard Callback")
        // Three cases: a closed poll shows results; an open poll outside result view records a
        // starting selection; an open poll in result view only hides the stat layouts.
        if (!pollAdapter.isPollOpen()) {
            showPollResults(data)
        } else if (pollAdapter.isPollOpen() && !pollAdapter.isResultView()) {
            println("OnLeaderboard Save Data as Unattempted ${data.correctAnswer}")
            savedCorrectAnswer = data.correctAnswer ?: -1
            // -1 means nothing chosen; on rejoin it becomes the stored selection whose pollId
            // matches case-insensitively, and if several entries match the last one wins.
            var selectedIndex = -1
            if(liveSessionViewModel.isRejoinSession()) {
                liveSessionViewModel.pollResults?.pollOptionsList?.forEach { pollOption ->
                    if(data.pollId.toString().equals(pollOption.pollId, true)) {
                        selectedIndex = pollOption.selection ?: -1
                        saveSelectedOption(data, pollOption)
                    }
                }
            }
            liveSessionViewModel.setResultProcessed(false)
            // For example, a fresh open poll with id 42 records SelectedPollOption(-1, "42", -1).
            liveSessionViewModel.updateSelectedPollOption(
                SelectedPollOption(
                    selectedIndex, pollId, -1
                )
            )
            setControlsVisibility(View.GONE)
        } else {
            setControlsVisibility(View.GONE)
        }
    }

    private fun onOptionSelected(option: OptionData) {
        // After the poll has ended, selection flags are left unchanged but the option is still
        // passed to setSelectedOption.
        if (!liveSessionViewModel.isPollEnded()) {
            pollAdapter.currentList.forEachIndexed { index, item ->
                item.isSelected = item.index == option.index
                if(!pollAdapter.isResultView() && item.isSelected.isTrue()) {
                    println("OnLeaderboard Save Data On Option Selection")
                    liveSessionViewModel.updateSelectedPollOption(
                        SelectedPollOption(
                            index,
                            pollId,
                            (savedCorrectAnswer == item.index?.toInt()).toInt()
                        )
                    )
                }
            }
            // The items are mutated in place and the list itself is unchanged, so the adapter has
            // to be told to redraw everything.
            pollAdapter.notifyDataSetChanged()
        }
        liveSessionViewModel.setSelectedOption(option)
    }

    private fun setControlsVisibility(visibility: Int) {
        // The four stat layouts are always shown or hidden together.
        binding.correctStatsLayout.visibility = visibility
        binding.wrongStatsLayout.visibility = visibility
        binding.unattemptedStatsLayout.visibility = visibility
        binding.resultStatsLayout.visibility = visibility
    }

    private fun showPollResults(data: CreatedPollData) {
        println("OnLeaderboard setPollResultStats: $data")
        // Set first so that later timer events stop overwriting the result text.
        resultStatsExecuted = true
        val isPortrait = liveSessionViewModel.isPortrait()
        setControlsVisibility(isPortrait.toVisibility())
        println("OnLeaderboard isRejoinSession 2: ${liveSessionViewModel.isRejoinSession()}")
        // Outside a rejoin, the result text and recorded selection come from the adapter's current
        // choice; on rejoin the loop below restores them from the stored results.
        if (!liveSessionViewModel.isRejoinSession()) {
            val timerTextView = if (isPortrait) binding.timerTvPortrait else binding.timerTv
            setTimerResultText(timerTextView, pollAdapter.selectedAnswer())
            if (!pollAdapter.isResultView()) {
                liveSessionViewModel.updateSelectedPollOption(
                    SelectedPollOption(
                        pollAdapter.selectedIndex(),
                        pollId,
                        pollAdapter.selectedAnswer()
                    )
                )
            }
        }

        // Aggregate
        var correct = 0
        // Counts every stored entry in pollOptionsList by its isCorrect value, not only entries
        // for this poll; values matching none of the three types are not counted.
        var wrong = 0
        var unattempted = 0
        liveSessionViewModel.pollResults?.pollOptionsList?.forEach {
            // On rejoin, the entry for this poll restores the chosen option and the result text.
            if (liveSessionViewModel.isRejoinSession() && data.pollId.toString().equals(it.pollId, true)) {
                saveSelectedOption(data, it)
                val timerTextView = if (isPortrait) binding.timerTvPortrait else binding.timerTv
                setTimerResultText(timerTextView, it.isCorrect)
                liveSessionViewModel.setResultProcessed(false)
            }
            when(it.isCorrect) {
                CardTypes.YesNo.YES.value -> correct +=1
                CardTypes.YesNo.NO.value -> wrong +=1
                CardTypes.YesNo.INVALID.value -> unattempted +=1
            }
        }
        
        if (isPortrait) {
            // The count texts are only written in portrait orientation.
            binding.correctCountTv.text = correct.toString()
            binding.wrongCountTv.text = wrong.toString()
            binding.unattemptedCountTv.text = unattempted.toString()
        }
        // With no stored results, for example a null or empty pollOptionsList, all counts stay 0
        // and the stat layouts are hidden.
        if (correct == 0 && wrong == 0 && unattempted == 0) {
            setControlsVisibility(View.GONE)
        }
    }


    private fun setQuestionMargins(start: Int, top: Int) {
        // The cast fails with ClassCastException if questionTv's layout params are not
        // MarginLayoutParams; the end and bottom margins are always set to 0.
        val params = binding.questionTv.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(start, top, 0, 0)
    }

    private fun showTimeOver() {
        val timerTextView = if (liveSessionViewModel.isPortrait()) binding.timerTvPortrait else binding.timerTv
        timerTextView.text = getString(R.string.time_over_poll)
        // The time-over text uses a different color in result view than otherwise.
        val colorRes = if (pollAdapter.isResultView()) R.color.color_FF4058 else R.color.color_0A1629
        timerTextView.setTextColor(ContextCompat.getColor(requireContext(), colorRes))
    }

    private fun setTimerResultText(timerTextView: TextView, isCorrect: Int?) {
        // In result view the time-over text is shown whatever isCorrect holds.
        if (pollAdapter.isResultView()) {
            showTimeOver()
        } else {
            println("OnLeaderboard setTimerTextResult")
            // Null, or any value that is neither correct nor wrong, falls through to the
            // not-attempted message.
            timerTextView.text = when {
                isCorrect.isCorrect() -> getString(R.string.you_got_the_correct_answer)
                isCorrect.isWrong() -> getString(R.string.you_got_the_wrong_answer)
                else -> getString(R.string.you_have_not_attempted_answer)
            }
            timerTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_0A1629))
        }
    }

    private fun observeViewModel() {
        liveSessionViewModel.pollData.observe(viewLifecycleOwner) {data ->
            liveSessionViewModel.setPollActive(data != null)
            if(data != null) {
                renderPoll(data)
            } else {
                binding.noPoll.show()
                binding.mainLayout.hide()
            }
        }

        liveSessionViewModel.uiHiddenState.observe(viewLifecycleOwner) {isHidden ->
            if(isAdded) {
                if(!liveSessionViewModel.isUiHidden()) {
                    if (isHidden) {
                        binding.submitBtn.visibility = View.GONE
                        binding.headerDivider.visibility = View.GONE
                        binding.headerTitleTv.visibility = View.GONE
                        // Clearing the background resource first means the plain white color
                        // replaces the rounded drawable.
                        binding.pollContainer.setBackgroundResource(0)
                        binding.pollContainer.setBackgroundColor(resources.getColor(R.color.white))
                    } else {
                        binding.submitBtn.visibility = View.VISIBLE
                        binding.headerDivider.visibility = View.VISIBLE
                        binding.headerTitleTv.visibility = View.VISIBLE
                        binding.pollContainer.setBackgroundResource(R.drawable.less_rounded_corners)
                    }
                }
            }
        }

        liveSessionViewModel.timerState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is TimerState.Tick -> {
                    if(resultStatsExecuted) {
                        println("OnLeaderboard pollResultStatsExecuted")
                        return@observe
                    }
                    if (liveSessionViewModel.isPortrait()) {
                        // Integer division truncates, so 4999 ms remaining shows as 4.
                        binding.timerTvPortrait.text =
                            getString(R.string.time_left_poll, state.millisUntilFinished / 1000)
                        binding.timerTvPortrait.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.color_0A1629
                            )
                        )
                    } else {
                        binding.timerTv.text =
                            getString(R.string.time_left_poll, state.millisUntilFinished / 1000)
                        // The landscape countdown uses a different color from the portrait one.
                        binding.timerTv.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.color_32A22A
                            )
                        )
                    }
                }
                is TimerState.Finished -> {
                    if(resultStatsExecuted) {
                        println("OnLeaderboard OnPollTimerFinished")
                        return@observe
                    }
                    showTimeOver()
                }

                else ->  {}
            }
        }
    }

    private fun renderPoll(data: CreatedPollData) {
        // Cleared so that the timer observer updates the countdown again for a newly delivered
        // poll.
        resultStatsExecuted = false
        val isPortrait = liveSessionViewModel.isPortrait()
        binding.portraitHeaderLayout.visibility = isPortrait.toVisibility()
        binding.timerTv.visibility = (!isPortrait).toVisibility()
        binding.noPoll.hide()
        binding.mainLayout.show()
        // The kind is set first because the branch below and onLeaderboardCallback both ask the
        // adapter whether the poll is open.
        pollAdapter.setPollKind(data.kind.toString())
        if(pollAdapter.isPollOpen()) {
            binding.pollTitleTv.text = getString(R.string.please_select_your_answer)
            binding.questionTv.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_black_r16)
            setQuestionMargins(ViewUtils.dp(15f), ViewUtils.dp(16f))
        } else {
            binding.pollTitleTv.text = getString(R.string.poll_result)
            binding.questionTv.background = null
            setQuestionMargins(ViewUtils.dp(0f), ViewUtils.dp(0f))
        }
        if(data.question.isNullOrBlank()) {
            binding.questionTv.hide()
        } else {
            binding.questionTv.text = String.format(getString(R.string.question_str), data.question)
            binding.questionTv.show()
        }
        binding.optionsRv.adapter = pollAdapter
        pollAdapter.setCorrectAnswer(data.correctAnswer)
        // Sorts by numeric index, so "2","0","1" becomes 0,1,2; compareBy places null indices
        // first.
        val sortedOptionsList = data.optionList?.sortedWith(compareBy { it.index?.toInt() })
        // The commit callback runs only after the adapter has applied this list, so
        // onLeaderboardCallback works on the rendered options.
        pollAdapter.submitList(sortedOptionsList) {
            onLeaderboardCallback(data)
        }
    }

    fun setResultMode(isResultView: Boolean) {
        // Only changes the adapter's mode; later renders and callbacks read it through
        // isResultView.
        pollAdapter.setResultView(isResultView)
    }

    // Marks the previously chosen option as selected and resubmits the poll's option list
    private fun saveSelectedOption(
        data: CreatedPollData,
        it: SelectedPollOption
    ) {
        // Sorted the same way as in renderPoll so that the stored selection index points to the
        // same option positions.
        val optionList = data.optionList?.sortedWith(compareBy { it.index?.toInt() })
        // A selection that is invalid or out of range leaves the list unchanged; for example,
        // selection 3 with three options is rejected.
        if(optionList != null && it.selection.isValidSelection() && optionList.size.isIndexInRange(it.selection ?: -1)) {
            // sortedWith copies only the list, so this flag is also set on the same OptionData
            // objects held in data.optionList.
            optionList[it.selection ?: 0].isSelected = true
            println("OnLeaderboard List Updated with Selection")
            pollAdapter.submitList(optionList)
        }
    }

}

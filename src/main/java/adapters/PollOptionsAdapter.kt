/*
 * Shows poll options through a ListAdapter and reports taps through onSelected. The caller sets
 * isSelected on the options and resubmits the list. The poll kind decides whether vote counts
 * show: they are hidden for KIND_OPEN and shown for any other kind. selectedAnswer compares the
 * selected option's index with the value passed to setCorrectAnswer.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.databinding.ItemPollOptionBinding

/** A poll's options: one is chosen while the poll is open; the result view shows each option's count. */
class PollOptionsAdapter(private val onSelected: (OptionData) -> Unit) :
    ListAdapter<OptionData, PollOptionsAdapter.ViewHolder>(DIFF) {

    /**
     * Starts open, so counts stay hidden until setPollKind sets another kind.
     */
    private var kind = KIND_OPEN
    private var correctAnswer: Int? = null
    private var resultView = false

    class ViewHolder(val binding: ItemPollOptionBinding) : RecyclerView.ViewHolder(binding.root)

    fun setPollKind(kind: String) {
        this.kind = kind
    }

    fun setCorrectAnswer(correctAnswer: Int?) {
        this.correctAnswer = correctAnswer
    }

    fun setResultView(resultView: Boolean) {
        this.resultView = resultView
    }

    fun isResultView() = resultView

    fun isPollOpen() = kind == KIND_OPEN

    /**
     * Returns -1 when nothing is selected; an isSelected of null counts as unselected.
     */
    fun selectedIndex() = currentList.indexOfFirst { it.isSelected == true }

    /** YES when the chosen option is the correct one, NO when another, INVALID when none is chosen. */
    fun selectedAnswer(): Int {
        val selected = currentList.firstOrNull { it.isSelected == true } ?: return CardTypes.YesNo.INVALID.value
        // The index is compared as an Int: an index of 2 gives YES against a correct answer of 2
        // and NO against 3.
        return if (selected.index?.toInt() == correctAnswer) CardTypes.YesNo.YES.value else CardTypes.YesNo.NO.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemPollOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = getItem(position)
        holder.binding.tvOption.text = option.text
        // Resource 0 clears the background, so a recycled row loses the selected look.
        holder.binding.tvOption.setBackgroundResource(if (option.isSelected == true) R.drawable.ic_new_send_active else 0)
        holder.binding.tvCount.visibility = if (isPollOpen()) View.GONE else View.VISIBLE
        holder.binding.tvCount.text = (option.count ?: 0).toString()
        // Taps are reported in every kind, and the adapter never changes the selection itself.
        holder.itemView.setOnClickListener { onSelected(option) }
    }

    companion object {
        const val KIND_OPEN = "1"
        const val KIND_RESULT = "2"

        private val DIFF = object : DiffUtil.ItemCallback<OptionData>() {
            override fun areItemsTheSame(oldItem: OptionData, newItem: OptionData) = oldItem.index == newItem.index
            override fun areContentsTheSame(oldItem: OptionData, newItem: OptionData) =
                oldItem.isSelected == newItem.isSelected && oldItem.count == newItem.count && oldItem.text == newItem.text
        }
    }
}

/*
 * Shows a list of batches as cards, each with a name, an optional label, up to three student
 * avatars, a student count or an add-students prompt, and a join-request count. The adapter keeps
 * the batch list it was given and rebinds every row after updateBatches replaces or extends that
 * list. Taps on the card, the add-students text and the join-request text all go to one
 * OnBatchClickListener. That listener stays null until setBatchClickListener is called, so taps
 * before then are dropped.
 */
package co.valmera.app.ui.tutor.home.batcheslist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.batchV2.BatchesListingModel.BatchNew
import common.ImageLoader
import co.valmera.app.databinding.ItemBatchListBinding
import app.support.ViewUtils

class BatchesListAdapter(val context: Context, private var batchList: ArrayList<BatchNew>) : RecyclerView.Adapter<BatchesListAdapter.BatchViewHolder>() {

    private var batchClickListener: OnBatchClickListener? = null

    /**
     * From this adapter, onBatchRequested is only ever called with requested set to true.
     * onBatchAction gets true from the add-students text and false from a tap on the card itself.
     */
    interface OnBatchClickListener{
        fun onBatchRequested(batch : BatchNew?, requested : Boolean)
        fun onBatchAction(batch: BatchNew, shouldOpenBatch :Boolean)
    }

    fun setBatchClickListener(batchClickedListener : OnBatchClickListener) {
        this.batchClickListener = batchClickedListener
    }

    private fun onPrimaryButtonClick(position: Int, batch: BatchNew, v: View) {
        dispatchBatchAction(position, batch, true)
    }

    private fun onSecondaryButtonClick(position: Int, batch: BatchNew, v: View) {
        dispatchBatchAction(position, batch, false)
    }

    private fun onRequestedClick(position: Int, batch: BatchNew, v: View) {
        if(batchClickListener != null && position != RecyclerView.NO_POSITION) {
            batchClickListener?.onBatchRequested(batch, true)
        }
    }

    /**
     * Shared by both card taps; it forwards nothing when no listener is set or the position is
     * NO_POSITION.
     */
    fun dispatchBatchAction(position: Int, batch: BatchNew, shouldOpenBatch :Boolean) {
        if(batchClickListener != null && position != RecyclerView.NO_POSITION) {
            batchClickListener?.onBatchAction(batch, shouldOpenBatch)
        }
    }


    inner class BatchViewHolder(val binding: ItemBatchListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        val binding = ItemBatchListBinding.inflate(LayoutInflater.from(context), parent, false)
        return BatchViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return batchList.size
    }

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batchList[position]

        holder.binding.tvBatchName.text = batch.name

        holder.binding.tvBatchLabel.visibility = ViewUtils.visibleIf(!batch.labelDesc.isNullOrEmpty())
        // The text is only set for a non-empty label; a recycled row may keep an older label's
        // text, but the view is hidden in that case.
        if (!batch.labelDesc.isNullOrEmpty()) {
            holder.binding.tvBatchLabel.text = batch.labelDesc
        }

        val studentsList = batch.students
        bindStudentAvatars(studentsList, holder)


        holder.binding.tvAddStudents.setOnClickListener {
            onPrimaryButtonClick(position, batch, it)
        }
        holder.binding.cardBatch.setOnClickListener {
            onSecondaryButtonClick(position, batch, it)
        }
        holder.binding.tvJoinRequests.setOnClickListener {
            onRequestedClick(position, batch, it)
        }

        // Which view shows depends on whether the students list is non-empty, but the number comes
        // from currentStudentsCount, with null read as 0. For example, a count of 3 selects the
        // plural form for 3 and formats 3 into it.
        val showStudentInfo = studentsList != null && studentsList.size > 0
        with(holder.binding) {
            tvStudentCount.visibility = ViewUtils.visibleIf(showStudentInfo)
            tvAddStudents.visibility = ViewUtils.visibleIf(!showStudentInfo)
            if (showStudentInfo) {
                tvStudentCount.text = context.resources.getQuantityString(
                    R.plurals.student,
                    batch.currentStudentsCount ?: 0,
                    batch.currentStudentsCount ?: 0
                )
            } else {
                tvAddStudents.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_add_circle_outline_color_primary,
                    0,
                    0,
                    0
                )
            }
            // Join requests show only when the count is non-null and not 0; for example, 2 gives
            // x_asked_to_join formatted with 2.
            val showRequestedCount =
                ViewUtils.isNotNull(batch.requestedStudentsCount) && !ViewUtils.isEqual(
                    batch.requestedStudentsCount, 0
                )
            tvJoinRequests.visibility = ViewUtils.visibleIf(showRequestedCount)

            if(showRequestedCount) {
                tvJoinRequests.text = context.getString(R.string.x_asked_to_join, batch.requestedStudentsCount)
            }

            // Bottom space is only shown below the last batch
            val isLastBatch = position == batchList.size - 1
            // With 5 batches only position 4 shows the space, so appended rows rely on the full
            // rebind in updateBatches to hide it on the old last row.
            layoutBottomSpace.root.visibility = ViewUtils.visibleIf(isLastBatch)
        }
    }

    /**
     * Every branch sets the visibility of all three avatar views, so a recycled holder never keeps
     * an earlier batch's avatar. Two students show the first two and hide the third, and an empty
     * or null list hides all three. Students after the third are not shown.
     */
    fun bindStudentAvatars(studentsList : ArrayList<StudentBaseModel>?, holder: BatchViewHolder) {
        holder.binding.ivStudentFirst.visibility = ViewUtils.visibleIf(!studentsList.isNullOrEmpty())
        if (studentsList != null && studentsList.size > 0) {
            val studentModel = studentsList[0]
            ImageLoader.loadAvatar(holder.binding.ivStudentFirst, studentModel.imageUrl, studentModel.name)
            holder.binding.ivStudentSecond.visibility = ViewUtils.visibleIf(studentsList.size >= 2)
            if (studentsList.size >= 2) {
                val studentModel2 = studentsList[1]
                ImageLoader.loadAvatar(holder.binding.ivStudentSecond, studentModel2.imageUrl, studentModel2.name)
                holder.binding.ivStudentThird.visibility = ViewUtils.visibleIf(studentsList.size >= 3)
                if (studentsList.size >= 3) {
                    val studentModel3 = studentsList[2]
                    ImageLoader.loadAvatar(holder.binding.ivStudentThird, studentModel3.imageUrl, studentModel3.name)
                }
            } else {
                holder.binding.ivStudentThird.visibility = View.GONE
            }
        } else {
            holder.binding.ivStudentSecond.visibility = View.GONE
            holder.binding.ivStudentThird.visibility = View.GONE
        }
    }

    /**
     * A fresh search clears and refills the current list instance, which is the constructor's list
     * unless it was replaced. Otherwise the new batches are appended after the existing ones.
     */
    fun updateBatches(batchList: ArrayList<BatchNew>, isFreshSearch: Boolean) {
        if(isFreshSearch) {
            this.batchList.clear()
            this.batchList.addAll(batchList)
        } else {
            // An empty list is swapped for a new ArrayList, so later appends no longer touch the
            // list passed to the constructor.
            if (this.batchList.isEmpty()) {
                this.batchList = ArrayList()
            }
            this.batchList.addAll(batchList)
        }
        // Every row is rebound, including the previous last row, because its bottom space depends
        // on the list size.
        notifyDataSetChanged()
    }

}

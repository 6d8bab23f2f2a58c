/*
 * Binds a section header row. It turns the model's stored ordinal back into a
 * TestBaseModel.TestDateType and shows the matching localized label for completed, upcoming or
 * ongoing tests. Any model that is not a header hides the row.
 */
package testlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.R
import co.valmera.app.databinding.TestHeaderBinding

class TestHeaderViewHolder (
    val binding: TestHeaderBinding
) : TestListViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): TestHeaderViewHolder {
            return TestHeaderViewHolder(
                TestHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    override fun bind(uiModel: TestListItemModel, interactionListener: TestListCallback) {
        if (uiModel is TestListHeaderModel) {
            with(itemView) {
                binding.apply {
                    // values()[ordinal] throws ArrayIndexOutOfBoundsException for an ordinal
                    // outside the enum's range. This when has no else branch, so it covers all
                    // three constants. For example, a header built with OnGoing.ordinal shows
                    // event_ongoing.
                    tvHeader.text = when(TestBaseModel.TestDateType.values()[uiModel.headerEnumOrdinal]) {
                        TestBaseModel.TestDateType.Completed-> context.getString(R.string.event_completed)
                        TestBaseModel.TestDateType.UpComing-> context.getString(R.string.upcoming)
                        TestBaseModel.TestDateType.OnGoing-> context.getString(R.string.event_ongoing)
                    }
                }
            }

        } else {
            with (itemView) {
                visibility = View.GONE
            }
        }
    }
}

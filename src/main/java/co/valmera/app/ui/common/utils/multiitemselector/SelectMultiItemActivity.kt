/*
 * Shows the names of the passed models as a checkable list and returns the ticked ones to the
 * caller when Done is pressed.
 */
package co.valmera.app.ui.common.utils.multiitemselector

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.databinding.ActivitySelectMultiItemBinding

/** Picks several of `param_selectable_list` (the rows ticked), answering them as `param_selected_items` on Done. */
class SelectMultiItemActivity : AppCompatActivity() {

    lateinit var binding: ActivitySelectMultiItemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectMultiItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra gives an empty list, so Done then returns an empty result.
        val items = intent.getParcelableArrayListExtra<BatchBaseModel>("param_selectable_list") ?: ArrayList()
        binding.lvItems.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, items.map { it.name })
        binding.btnDone.setOnClickListener {
            val checked = binding.lvItems.checkedItemPositions
            // Rows keep their list order: with rows 0 and 2 of three ticked, the result holds
            // items 0 and 2; with none ticked it is still RESULT_OK with an empty list.
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra("param_selected_items", ArrayList(items.filterIndexed { i, _ -> checked[i] })))
            finish()
        }
    }
}

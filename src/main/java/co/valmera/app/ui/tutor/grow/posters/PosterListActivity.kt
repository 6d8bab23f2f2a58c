/*
 * Shows marketing posters grouped under category tags, from a PosterListViewModel's LiveData.
 * loadFilterTags fills the tags row with one button per tag, and the first button is clicked in
 * code so the first category loads at once. A tag button records the selected tag and loads its
 * posters with the clear flag set. The posters observer empties the column when a result says
 * toClear, then appends images. Both observers ignore results that aren't successful.
 */
package co.valmera.app.ui.tutor.grow.posters

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import app.grow.viewmodel.PosterListViewModel
import app.injection.ResultState
import co.valmera.app.databinding.ActivityPosterListBinding
import co.valmera.app.ui.base.BaseActivity
import com.bumptech.glide.Glide
import config.AppConfig

/** The tutor's marketing posters by category (the promotional tools' posters); a tap records the poster's action. */
class PosterListActivity : BaseActivity() {

    lateinit var binding: ActivityPosterListBinding
    lateinit var viewModel: PosterListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityPosterListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        // viewModelFactory is filled by the inject call above, so that call must come first.
        viewModel = ViewModelProvider(this, viewModelFactory)[PosterListViewModel::class.java]
        viewModel.getFilterTags().observe(this) { result ->
            if (result.status != ResultState.SUCCESS) return@observe
            binding.tags.removeAllViews()
            result.data?.marketingFilterTags?.forEach { tag ->
                binding.tags.addView(Button(this).apply {
                    text = tag.category
                    // A tag without an id loads category 0.
                    setOnClickListener { viewModel.selectedFilterTag = tag; viewModel.loadPosters(tag.id ?: 0, true) }
                })
            }
            // Selects the first category automatically. With no tags, getChildAt returns null and
            // nothing happens.
            binding.tags.getChildAt(0)?.performClick()
        }
        viewModel.getPosters().observe(this) { result ->
            if (result.status != ResultState.SUCCESS) return@observe
            if (result.data?.toClear == true) binding.posters.removeAllViews()
            result.data?.data?.forEach { poster ->
                binding.posters.addView(ImageView(this).apply {
                    // Each poster is full width and 400 pixels tall.
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400)
                    contentDescription = poster.imageUrl
                    // Poster paths are relative and are joined to the API base URL.
                    Glide.with(this).load(AppConfig.baseUrl + poster.imageUrl).into(this)
                    // Sends poster id 0 when the id is missing.
                    setOnClickListener { viewModel.performPosterAction(poster.id ?: 0) }
                })
            }
        }
        viewModel.loadFilterTags()
    }
}

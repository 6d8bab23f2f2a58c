/*
 * Shows either a video template with a form for making a video from it, or one of the tutor's own
 * videos, depending on which JSON extra the intent carries. For a template, each variable becomes
 * a tappable row that opens FormInputBottomSheet; onSaved stores the edited text in
 * viewModel.templateVariables and redraws that row. Scene image slots live in SceneListAdapter,
 * which calls onImageSelected. The activity remembers that element, opens the system picker, and
 * in onActivityResult stores the URI in viewModel.imageUris and refreshes the element. Create
 * sends the request built by the view model and opens MyVideosActivity on success.
 */
package co.valmera.app.ui.tutor.grow.videos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.injection.ResultState
import co.valmera.app.data.model.grow.videos.MyVideoTemplateModel
import co.valmera.app.data.model.grow.videos.SceneElement
import co.valmera.app.data.model.grow.videos.TemplateForm
import co.valmera.app.data.model.grow.videos.Variable
import co.valmera.app.data.model.grow.videos.VideoTemplate
import co.valmera.app.databinding.ActivityGrowVideoPlayBinding
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson
import gartevia.CreateVideoTemplateViewModel
import ui.grow.adapters.SceneElementAdapter
import ui.grow.adapters.SceneListAdapter

/**
 * A video template or one of the tutor's videos. For a template it holds the form that makes a
 * video from it: the text fields, the scenes' image slots and "Create video" (the player itself
 * isn't part of this project).
 */
class GrowVideoPlayActivity : BaseActivity(), FormInputBottomSheet.FormInputListener, SceneElementAdapter.ElementListener {

    lateinit var binding: ActivityGrowVideoPlayBinding
    lateinit var viewModel: CreateVideoTemplateViewModel
    var template: VideoTemplate? = null
    var sceneAdapter: SceneListAdapter? = null
    /**
     * The scene element waiting for a picked image. It is set before the picker opens and read
     * when the result comes back.
     */
    private var pendingElement: SceneElement? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityGrowVideoPlayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        viewModel = ViewModelProvider(this, viewModelFactory)[CreateVideoTemplateViewModel::class.java]
        // Both extras are JSON written by the newIntent overloads. When a template extra is
        // present it takes precedence.
        val template = intent.getStringExtra(EXTRA_TEMPLATE)?.let { Gson().fromJson(it, VideoTemplate::class.java) }
        this.template = template
        // Without a template, the screen only shows the video's title and hides Create; none of
        // the form is built.
        if (template == null) {
            title = intent.getStringExtra(EXTRA_MY_VIDEO)?.let { Gson().fromJson(it, MyVideoTemplateModel::class.java) }?.videoTitle
            binding.btnCreate.visibility = android.view.View.GONE
            return
        }
        title = template.title
        // Each variable's row is added at its own index, which showField relies on. Its starting
        // value, the pre-filled text or empty, is stored under its name, so two variables with the
        // same name share one entry and the later one wins.
        template.variables.orEmpty().forEachIndexed { index, variable ->
            viewModel.templateVariables[variable.variableName.orEmpty()] = variable.preFilledText.orEmpty()
            binding.fields.addView(TextView(this).apply {
                setPadding(0, 24, 0, 24)
                setOnClickListener {
                    // The sheet gets the variable and its index so onSaved can redraw the same
                    // row.
                    FormInputBottomSheet(variable, index, this@GrowVideoPlayActivity).show(supportFragmentManager, FORM_INPUT_SHEET)
                }
            })
            // Must come after addView, because showField looks the row up by position.
            showField(variable, index)
        }
        // Each element records its scene index and its slot index. For example, the second element
        // of the first scene gets 0 and 1.
        template.scenes.orEmpty().forEachIndexed { sceneIndex, scene ->
            scene.sceneElements.orEmpty().forEachIndexed { elementIndex, element ->
                element.parentAdapterPosition = sceneIndex
                element.childAdapterPosition = elementIndex
            }
        }
        // Replaced on every onCreate, recreation included, so image picks made earlier are
        // dropped.
        viewModel.imageUris = HashMap()
        sceneAdapter = SceneListAdapter(this, template.scenes)
        binding.scenes.layoutManager = LinearLayoutManager(this)
        binding.scenes.adapter = sceneAdapter
        binding.btnCreate.setOnClickListener {
            // The form carries the template's id, title and thumbnail. What buildRequestJson
            // returns from it is what createVideoTemplate sends.
            viewModel.createVideoTemplate(viewModel.buildRequestJson(TemplateForm().apply {
                templateId = template.templateId
                title = template.title
                thumbnailUrl = template.thumbnailUrl
            }))
        }
        viewModel.createResult.observe(this) { result ->
            if (result.status == ResultState.SUCCESS) {
                // On success the tutor is taken to their videos and this screen closes.
                startActivity(Intent(this, MyVideosActivity::class.java))
                finish()
            }
        }
    }

    /**
     * Rows are TextViews added in order, so position indexes them directly; position 2 updates the
     * third row.
     */
    private fun showField(variable: Variable, position: Int) {
        (binding.fields.getChildAt(position) as TextView).text = "${variable.fieldTitle}: ${variable.preFilledText.orEmpty()}"
    }

    override fun onSaved(variable: Variable, position: Int) {
        // Called by the sheet on save; the variable's preFilledText holds the text the user
        // entered.
        viewModel.templateVariables[variable.variableName.orEmpty()] = variable.preFilledText.orEmpty()
        showField(variable, position)
    }

    override fun onImageSelected(variableName: String, element: SceneElement?) {
        pendingElement = element
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
    }

    override fun onImageRemoved(variableName: String) {
        // Picked images are keyed by variable name, so removing by name drops the image from the
        // stored map.
        viewModel.imageUris?.remove(variableName)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns when no element is pending, before the request code is checked.
        val element = pendingElement ?: return
        val uri = data?.data
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || uri == null) return
        element.uri = uri
        // Stored under the element's variable name, the same key onImageRemoved uses.
        viewModel.imageUris?.put(element.variableName.orEmpty(), uri)
        // The adapter is told about the changed element so its slot can show the picked image.
        sceneAdapter?.updateSceneElement(element)
    }

    companion object {
        const val EXTRA_TEMPLATE = "EXTRA_TEMPLATE"
        const val EXTRA_MY_VIDEO = "EXTRA_MY_VIDEO"
        const val EXTRA_SOURCE_SCREEN = "EXTRA_SOURCE_SCREEN"
        const val EXTRA_CATEGORY = "EXTRA_CATEGORY"
        /**
         * Request code that links the picker's result to onActivityResult.
         */
        private const val PICK_IMAGE = 41
        private const val FORM_INPUT_SHEET = "FORM_INPUT_SHEET"

        /**
         * Template mode: the template is passed as JSON, so onCreate builds the form.
         */
        fun newIntent(context: Context, videoTemplate: VideoTemplate, sourceScreen: String, category: String?): Intent =
            Intent(context, GrowVideoPlayActivity::class.java)
                .putExtra(EXTRA_TEMPLATE, Gson().toJson(videoTemplate))
                .putExtra(EXTRA_SOURCE_SCREEN, sourceScreen)
                .putExtra(EXTRA_CATEGORY, category)

        /**
         * Own-video mode: there is no template extra, so onCreate takes the title-only path.
         */
        fun newIntent(context: Context, video: MyVideoTemplateModel, sourceScreen: String): Intent =
            Intent(context, GrowVideoPlayActivity::class.java)
                .putExtra(EXTRA_MY_VIDEO, Gson().toJson(video))
                .putExtra(EXTRA_SOURCE_SCREEN, sourceScreen)
    }
}

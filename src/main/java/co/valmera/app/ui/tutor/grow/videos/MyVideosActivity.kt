/*
 * Lists the tutor's own videos through MyVideosViewModel and VideoListAdapter, loading further
 * pages as the list reaches its end. loadVideos(true) asks for a fresh first page, and each page's
 * toClear flag tells the adapter whether to replace or append. The adapter calls back through
 * VideoActionsListener for view counts, sharing, downloading and deleting. A successful delete
 * clears the list and reloads from the first page. Relative video URLs are made absolute against
 * the API base before sharing or downloading.
 */
package co.valmera.app.ui.tutor.grow.videos

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.injection.ResultState
import co.valmera.app.R
import co.valmera.app.databinding.ActivityMyVideosBinding
import co.valmera.app.ui.base.BaseActivity
import config.AppConfig
import gartevia.MyVideosViewModel
import ui.grow.adapters.VideoListAdapter

/** The tutor's own videos, a page at a time; each can be played, shared, downloaded or deleted. */
class MyVideosActivity : BaseActivity(), VideoListAdapter.VideoActionsListener {

    lateinit var binding: ActivityMyVideosBinding
    lateinit var viewModel: MyVideosViewModel
    /**
     * Created along with the activity, so it exists before onCreate attaches it to the list.
     */
    val adapter = VideoListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityMyVideosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.my_videos)
        observeBaseViewModel()
        viewModel = ViewModelProvider(this, viewModelFactory)[MyVideosViewModel::class.java]
        adapter.setVideoOptionsListener(this)
        binding.videosList.layoutManager = LinearLayoutManager(this)
        binding.videosList.adapter = adapter
        binding.videosList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Asks for the next page only when the last row is visible, nothing is loading and
                // the view model reports more. With 10 rows, seeing position 9 triggers it.
                if (last + 1 == adapter.itemCount && !viewModel.loading && viewModel.hasMore) viewModel.loadVideos(false)
            }
        })
        viewModel.videosLiveData.observe(this) { result ->
            when (result.status) {
                // A missing list counts as empty. The page's toClear flag decides whether the rows
                // are replaced or appended.
                ResultState.SUCCESS -> result.data?.let { page ->
                    adapter.updateVideos(page.getList()?.getMyVideosList() ?: ArrayList(), page.getToClear() == true)
                }
                else -> {}
            }
            // The empty text appears only when loading has finished and the adapter has no rows,
            // which includes after an error.
            binding.emptyText.visibility = if (result.status != ResultState.LOADING && adapter.itemCount == 0) View.VISIBLE else View.GONE
        }
        viewModel.deleteLiveData.observe(this) { result ->
            if (result.status == ResultState.SUCCESS) {
                // Clearing before the reload removes the deleted video from the screen before the
                // fresh first page arrives.
                adapter.clearVideos()
                viewModel.loadVideos(true)
            }
        }
        viewModel.loadVideos(true)
    }

    /**
     * The logged-in user's id is given to the adapter as the tutor id.
     */
    override fun getTutorId(): Int? = viewModel.getLoggedInUser().id

    override fun onDelete(videoId: String) = viewModel.deleteVideo(videoId)

    override fun onPlay(videoId: String) = viewModel.incrementViewCount(videoId)

    override fun getViewCount(videoId: String): Int = viewModel.getViewCount(videoId)

    /**
     * The text is the share text and the absolute URL, each on its own line, with nulls skipped. A
     * null share text leaves only the URL.
     */
    override fun onShare(onWhatsApp: Boolean, videoTitle: String?, videoUrl: String?, shareText: String?) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, videoTitle)
            .putExtra(Intent.EXTRA_TEXT, listOfNotNull(shareText, absoluteUrl(videoUrl)).joinToString("\n"))
        // For WhatsApp the intent targets that package directly; otherwise a chooser titled with
        // the video title is shown.
        if (onWhatsApp) send.setPackage("com.whatsapp")
        startActivity(if (onWhatsApp) send else Intent.createChooser(send, videoTitle))
    }

    override fun onDownload(videoTitle: String?, videoUrl: String?, shareText: String?) {
        // Without a URL, nothing is downloaded.
        val url = absoluteUrl(videoUrl) ?: return
        // The system DownloadManager performs the transfer and shows a notification that stays
        // after completion.
        val request = DownloadManager.Request(Uri.parse(url)).setTitle(videoTitle)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    /** The stand-in's and server's video paths are relative to the API base. */
    private fun absoluteUrl(url: String?): String? =
        url?.let { if (Uri.parse(it).scheme == null) AppConfig.baseUrl + it else it }
}

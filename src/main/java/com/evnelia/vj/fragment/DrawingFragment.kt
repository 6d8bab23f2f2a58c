/*
 * Hosts a drawing canvas whose strokes, color and transparency are set from a bottom tool panel,
 * with an optional picture from the arguments as the canvas background. onCreate gets a view model
 * scoped to the activity and decodes any image URI into a Drawable. onCreateView then inflates the
 * binding, applies that Drawable and wires every listener, so onCreate must run first. The stroke,
 * alpha and palette buttons share one panel that slides between translationY 0 and 56dp, and each
 * button swaps which control is visible inside it. Color, alpha and stroke changes go to the
 * canvas and to a matching cursor preview, so the preview shows what the next stroke will look
 * like.
 */
package com.evnelia.vj.fragment

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import androidx.core.content.res.ResourcesCompat as ColorResolver
import co.valmera.app.databinding.FragmentDrawingBinding
import wl.DrawingViewModel

class DrawingFragment : Fragment() {

    /**
     * Assigned in onCreateView; every listener and helper below reads it, so none of them may run
     * before the layout is inflated.
     */
    private lateinit var drawingBinding: FragmentDrawingBinding
    /**
     * Comes from ViewModelProvider with the activity as owner, so other fragments of the same
     * activity asking for DrawingViewModel get this same instance.
     */
    lateinit var drawingViewModel: DrawingViewModel
    private var imageUri: Uri? = null
    /**
     * Decoded once in onCreate and kept, so a recreated view can apply it again without reopening
     * the stream.
     */
    private var backgroundDrawable: Drawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize the ViewModel
        drawingViewModel = ViewModelProvider(requireActivity()).get(DrawingViewModel::class.java)

        // getString returns null when the key is missing, so the block runs only when a URI string
        // was actually passed; requireArguments cannot fail inside it.
        if (arguments != null && arguments?.getString(IMAGE_URI_KEY) != null) {
            imageUri = Uri.parse(requireArguments().getString(IMAGE_URI_KEY))
            // The stream is opened and decoded on the main thread and closed by use once decoding
            // ends. A null stream from openInputStream leaves backgroundDrawable null, so the
            // canvas keeps the background from its layout.
            backgroundDrawable = requireActivity().contentResolver.openInputStream(imageUri!!)?.use {
                Drawable.createFromStream(it, imageUri.toString())
            }

        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        drawingBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_drawing,
            container,
            false
        )
        // Bind the ViewModel to the layout
        drawingBinding.drawingViewModel = drawingViewModel
        // Bound LiveData expressions update only with a lifecycle owner; the view's owner stops
        // those updates when the view is destroyed, even if the fragment lives on.
        drawingBinding.lifecycleOwner = viewLifecycleOwner

        drawingBinding.iconDrawingToolsBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        backgroundDrawable?.let {
            drawingBinding.viewDraw.setBackground(it)
        }
        bindToolListeners()
        bindColorListeners()
        bindAlphaSeekBar()
        bindStrokeSeekBar()
        return drawingBinding.root
    }

    companion object {
        /**
         * Callers put a URI string under this key in the fragment arguments; onCreate parses it
         * with Uri.parse.
         */
        const val IMAGE_URI_KEY = "image_uri"
    }

    /**
     * Wires the panel buttons. Canvas actions (tool, undo, clear) close the panel, while the
     * stroke, alpha and palette buttons open it or toggle it and choose its content.
     */
    private fun bindToolListeners() {

        // Fixed preview radius for the alpha cursor; only strokeCursorView follows the stroke seek
        // bar.
        drawingBinding.cursorView.setCircleRadius(100f)

        drawingBinding.iconDrawingToolsTool.setOnClickListener {
            drawingBinding.viewDraw.toggleTool()
            // Read back after toggling so the icon's selected state mirrors what the canvas
            // reports, not a separately tracked flag.
            drawingBinding.iconDrawingToolsTool.isSelected = drawingBinding.viewDraw.isToolSelected()
            animateDrawTools(drawingBinding.drawTools, false)
        }

        drawingBinding.iconDrawingToolsTool.setOnLongClickListener {
            drawingBinding.viewDraw.resetTool()
            animateDrawTools(drawingBinding.drawTools, false)
            // Returning true consumes the long press, so the plain click handler does not also
            // toggle the tool.
            true
        }

        drawingBinding.iconDrawingToolsStroke.setOnClickListener {
            // Slide the panel in when hidden, or out when this panel is already open
            if (drawingBinding.drawTools.translationY == dpToPx(56)) {
                animateDrawTools(drawingBinding.drawTools, true)
            } else if (drawingBinding.drawTools.translationY == dpToPx(0)
                && drawingBinding.strokeSeekBar.visibility == View.VISIBLE
            ) {
                animateDrawTools(drawingBinding.drawTools, false)
            }
            // Runs whatever branch was taken, so the panel always ends up holding the stroke seek
            // bar and its radius preview.
            drawingBinding.strokeCursorView.visibility = View.VISIBLE
            drawingBinding.cursorView.visibility = View.GONE
            drawingBinding.strokeSeekBar.visibility = View.VISIBLE
            drawingBinding.alphaSeekBar.visibility = View.GONE
            drawingBinding.drawColorPalette.root.visibility = View.GONE
        }


        drawingBinding.iconDrawingToolsAlpha.setOnClickListener {
            // Slide the panel in when hidden, or out when this panel is already open
            if (drawingBinding.drawTools.translationY == dpToPx(56)) {
                animateDrawTools(drawingBinding.drawTools, true)
            } else if (drawingBinding.drawTools.translationY == dpToPx(0)
                && drawingBinding.alphaSeekBar.visibility == View.VISIBLE
            ) {
                animateDrawTools(drawingBinding.drawTools, false)
            }
            // Alpha mode shows cursorView, the fixed-radius preview that setAlpha also updates.
            drawingBinding.strokeCursorView.visibility = View.GONE
            drawingBinding.cursorView.visibility = View.VISIBLE
            drawingBinding.strokeSeekBar.visibility = View.GONE
            drawingBinding.alphaSeekBar.visibility = View.VISIBLE
            drawingBinding.drawColorPalette.root.visibility = View.GONE
        }

        drawingBinding.iconDrawingToolsHide.setOnClickListener {
            // Slide the panel in when hidden, or out when this panel is already open
            if (drawingBinding.drawTools.translationY == dpToPx(56)) {
                animateDrawTools(drawingBinding.drawTools, true)
            } else if (drawingBinding.drawTools.translationY == dpToPx(0)
                && drawingBinding.drawColorPalette.root.visibility == View.VISIBLE
            ) {
                animateDrawTools(drawingBinding.drawTools, false)
            }
            // Shows only the color palette; both cursor previews and both seek bars are hidden.
            drawingBinding.strokeCursorView.visibility = View.GONE
            drawingBinding.cursorView.visibility = View.GONE
            drawingBinding.strokeSeekBar.visibility = View.GONE
            drawingBinding.alphaSeekBar.visibility = View.GONE
            drawingBinding.drawColorPalette.root.visibility = View.VISIBLE
        }

        drawingBinding.iconDrawingToolsUndo.setOnClickListener {
            drawingBinding.viewDraw.undo()
            animateDrawTools(drawingBinding.drawTools, false)
        }

        // clearCanvas affects only the drawing view; the background from onCreate is set
        // separately on viewDraw and is not touched here.
        drawingBinding.iconDrawingToolsClear.setOnClickListener {
            drawingBinding.viewDraw.clearCanvas()
            animateDrawTools(drawingBinding.drawTools, false)
        }

    }

    /**
     * Each of the seven swatches resolves its color resource with a null theme and sends the same
     * int to the canvas and both previews, so they stay in sync.
     */
    private fun bindColorListeners() {

        drawingBinding.drawColorPalette.imageColorBlack.setOnClickListener {
            val color = ColorResolver.getColor(resources, R.color.color_black, null)
            drawingBinding.viewDraw.setColor(color)
            drawingBinding.cursorView.setColor(color)
            drawingBinding.strokeCursorView.setColor(color)
            highlightSelectedColor(drawingBinding.drawColorPalette.imageColorBlack)
        }

        drawingBinding.drawColorPalette.imageColorRed.setOnClickListener {
            val color = ColorResolver.getColor(resources, R.color.color_red, null)
            drawingBinding.viewDraw.setColor(color)
            drawingBinding.cursorView.setColor(color)
            drawingBinding.strokeCursorView.setColor(color)
            highlightSelectedColor(drawingBinding.drawColorPalette.imageColorRed)
        }

        drawingBinding.drawColorPalette.imageColorYellow.setOnClickListener {
            val color = ColorResolver.getColor(resources, R.color.color_yellow, null)
            drawingBinding.viewDraw.setColor(color)
            drawingBinding.cursorView.setColor(color)
            drawingBinding.strokeCursorView.setColor(color)
            highlightSelectedColor(drawingBinding.drawColorPalette.imageColorYellow)
        }

        drawingBinding.drawColorPalette.imageColorGreen.setOnClickListener {
            val color = ColorResolver.getColor(resources, R.color.color_green, null)
            drawingBinding.viewDraw.setColor(color)
            drawingBinding.cursorView.setColor(color)
            drawingBinding.strokeCursorView.setColor(color)
            highlightSelectedColor(drawingBinding.drawColorPalette.imageColorGreen)
        }

        drawingBinding.drawColorPalette.imageColorBlue.setOnClickListener {
            val color = ColorResolver.getColor(resources, R.color.color_blue, null)
            drawingBinding.viewDraw.setColor(color)
            drawingBinding.cursorView.setColor(color)
            drawingBinding.strokeCursorView.setColor(color)
            highlightSelectedColor(drawingBinding.drawColorPalette.imageColorBlue)
        }

        drawingBinding.drawColorPalette.imageColorPink.setOnClickListener {
            val color = ColorResolver.getColor(resources, R.color.color_pink, null)
            drawingBinding.viewDraw.setColor(color)
            drawingBinding.cursorView.setColor(color)
            drawingBinding.strokeCursorView.setColor(color)
            highlightSelectedColor(drawingBinding.drawColorPalette.imageColorPink)
        }

        drawingBinding.drawColorPalette.imageColorBrown.setOnClickListener {
            val color = ColorResolver.getColor(resources, R.color.color_brown, null)
            drawingBinding.viewDraw.setColor(color)
            drawingBinding.cursorView.setColor(color)
            drawingBinding.strokeCursorView.setColor(color)
            highlightSelectedColor(drawingBinding.drawColorPalette.imageColorBrown)
        }

    }

    /**
     * fromUser is ignored, so changes made in code also reach the canvas. The raw progress int
     * goes to both views unchanged, and its range is whatever max the layout gives the seek bar.
     */
    private fun bindAlphaSeekBar() {

        drawingBinding.alphaSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                drawingBinding.viewDraw.setAlpha(progress)
                drawingBinding.cursorView.setAlpha(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })


    }


    /**
     * One number serves two roles. Progress 20 gives a stroke width of 20f and a preview circle
     * radius of 20f, so the preview matches the line only if the canvas reads width the same way
     * the cursor reads radius.
     */
    private fun bindStrokeSeekBar() {

        drawingBinding.strokeSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                drawingBinding.viewDraw.setStrokeWidth(progress.toFloat())
                drawingBinding.strokeCursorView.setCircleRadius(progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

    }


    /**
     * Sets only the target translationY; the animator starts on the next frame with its default
     * duration. A new call replaces a running target, so quick taps end at the last requested
     * position.
     */
    private fun animateDrawTools(rootView: View, show: Boolean) {
        if (show) {
            rootView.animate()
                .translationY(dpToPx(0))
        } else {
            rootView.animate()
                .translationY(dpToPx(56))
        }
    }

    /**
     * Uses the system display density rather than this fragment's resources. With density 3.0,
     * dpToPx(56) gives 168f, which the panel buttons compare against exactly.
     */
    private fun dpToPx(dp: Int): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }

    /**
     * Resets all seven swatches before enlarging one, so only the last chosen color stays scaled.
     */
    private fun highlightSelectedColor(colorView: View) {
        // Reset the scale of all color views to 1.0
        drawingBinding.drawColorPalette.imageColorBlack.scaleX = 1.0f
        drawingBinding.drawColorPalette.imageColorBlack.scaleY = 1.0f
        drawingBinding.drawColorPalette.imageColorRed.scaleX = 1.0f
        drawingBinding.drawColorPalette.imageColorRed.scaleY = 1.0f
        drawingBinding.drawColorPalette.imageColorYellow.scaleX = 1.0f
        drawingBinding.drawColorPalette.imageColorYellow.scaleY = 1.0f
        drawingBinding.drawColorPalette.imageColorGreen.scaleX = 1.0f
        drawingBinding.drawColorPalette.imageColorGreen.scaleY = 1.0f
        drawingBinding.drawColorPalette.imageColorBlue.scaleX = 1.0f
        drawingBinding.drawColorPalette.imageColorBlue.scaleY = 1.0f
        drawingBinding.drawColorPalette.imageColorPink.scaleX = 1.0f
        drawingBinding.drawColorPalette.imageColorPink.scaleY = 1.0f
        drawingBinding.drawColorPalette.imageColorBrown.scaleX = 1.0f
        drawingBinding.drawColorPalette.imageColorBrown.scaleY = 1.0f

        // Set the scale of the selected color view to 1.5
        colorView.scaleX = 1.5f
        colorView.scaleY = 1.5f
    }

}

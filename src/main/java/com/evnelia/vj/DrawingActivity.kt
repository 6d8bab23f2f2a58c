/*
 * Hosts DrawingFragment and passes it the image URI string from its own intent under the same key.
 */
package com.evnelia.vj

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import co.valmera.app.R
import com.evnelia.vj.fragment.DrawingFragment

/** Draws over an image: hosts [DrawingFragment] for the image in [DrawingFragment.IMAGE_URI_KEY]. */
class DrawingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawing)
        // Runs only on first creation. After recreation the fragment manager restores the
        // fragment, and replacing it would lose its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, DrawingFragment().apply {
                arguments = bundleOf(DrawingFragment.IMAGE_URI_KEY to intent.getStringExtra(DrawingFragment.IMAGE_URI_KEY))
            }).commit()
        }
    }
}

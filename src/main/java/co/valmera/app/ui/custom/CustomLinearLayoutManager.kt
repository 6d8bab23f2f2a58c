/*
 * A LinearLayoutManager with default settings that overrides nothing.
 */
package co.valmera.app.ui.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context)

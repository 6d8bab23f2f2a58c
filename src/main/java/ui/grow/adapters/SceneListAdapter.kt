/*
 * Shows each scene as a numbered row with a preview image and a nested vertical list of its image
 * slots. Each nested list is driven by a fresh SceneElementAdapter that reports to the shared
 * ElementListener. All nested lists draw their row views from one RecycledViewPool. An updated
 * slot is put back by the indexes stored on the SceneElement, and the whole scene row is then
 * rebound.
 */
package ui.grow.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.grow.videos.Scene
import co.valmera.app.data.model.grow.videos.SceneElement
import app.support.ViewUtils.visibility as toVisibility
import co.valmera.app.databinding.SceneItemBinding
import app.support.ViewUtils

class SceneListAdapter(
    private val listener: SceneElementAdapter.ElementListener,
    private var scenes: ArrayList<Scene>?
): RecyclerView.Adapter<SceneListAdapter.SceneViewHolder>()  {

    /**
     * Shared by every nested list, so slot rows made for one scene can be reused by another.
     */
    private val recycledPool = RecyclerView.RecycledViewPool()

    override fun getItemCount(): Int {
        return scenes?.size ?: 0
    }

    fun updateSceneElement(sceneElement: SceneElement) {
        // Relies on the element carrying the scene index and slot index it belongs to; an index
        // out of range throws from get or set.
        val parentPosition = sceneElement.parentAdapterPosition
        val childPosition = sceneElement.childAdapterPosition
        scenes?.get(parentPosition)?.sceneElements?.set(childPosition, sceneElement)
        // Rebinding the scene row builds a new child adapter over the scene's element list, which
        // redraws every slot in it.
        notifyItemChanged(sceneElement.parentAdapterPosition)
    }

    override fun onBindViewHolder(holder: SceneViewHolder, position: Int) {
        holder.binding.tvSceneNumber.text = (position + 1).toString()

        scenes?.get(position)?.let {
            holder.bindScene(it)
        }

        val rv_scene_elements = holder.binding.rvSceneElements
        val parentLayoutManager = LinearLayoutManager(rv_scene_elements.context, LinearLayoutManager.VERTICAL, false)
        // Lets the nested list prepare all of a scene's slots ahead of time.
        parentLayoutManager.initialPrefetchItemCount = scenes?.get(position)?.sceneElements?.size ?: 0

        rv_scene_elements.apply {
            layoutManager = parentLayoutManager
            this.adapter= SceneElementAdapter(scenes?.get(position)?.sceneElements).also {
                it.setElementListener(listener)
            }
            setRecycledViewPool(recycledPool)
        }

        // With three scenes, rows 0 and 1 pass true and row 2 passes false, so the divider's
        // visibility marks every row but the last.
        holder.binding.divider.visibility = (((position + 1) != (scenes?.size ?: 0)).toVisibility())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneViewHolder {
        val binding: SceneItemBinding = SceneItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SceneViewHolder(binding)
    }

    class SceneViewHolder(val binding: SceneItemBinding) : RecyclerView.ViewHolder(binding.root){
        fun bindScene(scene: Scene) {
            ViewUtils.loadImage(binding.ivScenePreview, scene.scenePreview)
        }
    }
}

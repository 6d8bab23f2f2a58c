/*
 * Single callback that reports the position of a tapped list item.
 */
package listeners

interface ListItemClickListener {
    fun onItemClick(position: Int)
}

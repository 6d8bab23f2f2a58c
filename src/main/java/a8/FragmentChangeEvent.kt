package a8

/** Asks the live-session host to show panel [fragmentId] in container [containerId]. */
class FragmentChangeEvent(val containerId: Int, val fragmentId: Int, val flags: Int)

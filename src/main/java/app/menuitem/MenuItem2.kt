package app.menuitem

import android.view.View

/** A row of the home menu: its title, an optional drawable, and what a tap does. */
class MenuItem2(val title: String?, val icon: Int?, val onClickListener: View.OnClickListener?)

/*
 * Injectable presenter with a no-argument constructor; it implements FirstMvpPresenter and adds no
 * members.
 */
package firstpresenter

import javax.inject.Inject

class FirstPresenter @Inject constructor() : FirstMvpPresenter

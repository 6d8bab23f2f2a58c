/*
 * Injectable presenter with a no-argument constructor; it implements FifthMvpPresenter and adds no
 * members.
 */
package fifthpresenter

import javax.inject.Inject

class FifthPresenter @Inject constructor() : FifthMvpPresenter

/*
 * Injectable presenter with a no-argument constructor; it implements FourthMvpPresenter and adds
 * no members.
 */
package fourthpresenter

import javax.inject.Inject

class FourthPresenter @Inject constructor() : FourthMvpPresenter

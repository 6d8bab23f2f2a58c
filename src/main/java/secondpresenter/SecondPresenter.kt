/*
 * Injectable presenter with a no-argument constructor and no body of its own.
 */
package secondpresenter

import javax.inject.Inject

class SecondPresenter @Inject constructor() : SecondMvpPresenter

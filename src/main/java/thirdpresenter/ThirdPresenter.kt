/*
 * Injectable ThirdMvpPresenter built with no dependencies and adding no members of its own.
 */
package thirdpresenter

import javax.inject.Inject

class ThirdPresenter @Inject constructor() : ThirdMvpPresenter

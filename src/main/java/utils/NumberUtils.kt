/*
 * Injectable class with no dependencies and no members.
 */
package utils

import javax.inject.Inject

class NumberUtils @Inject constructor()

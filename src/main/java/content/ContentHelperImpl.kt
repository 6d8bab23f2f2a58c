/*
 * No state or members; the @Inject constructor lets an injector create it.
 */
package content

import javax.inject.Inject

class ContentHelperImpl @Inject constructor() : ContentHelper

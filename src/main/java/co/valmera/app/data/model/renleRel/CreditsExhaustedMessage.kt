package co.valmera.app.data.model.renleRel

import co.valmera.app.data.model.wellenia.CTAModel

/** Why live classes can't be scheduled (no credits left), with a recharge call to action. */
class CreditsExhaustedMessage(val text: String? = null, val rechargeCta: CTAModel? = null)

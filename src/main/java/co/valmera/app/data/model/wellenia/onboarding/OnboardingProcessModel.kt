/*
 * Wraps an OnboardingModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.onboarding

class OnboardingProcessModel
{
    var data: OnboardingModel? = null
}

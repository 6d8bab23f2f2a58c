/*
 * Creates ViewModels from an injected map of classes to providers, so every ViewModel type it
 * builds must be registered in that map.
 */
package app.injection

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        Log.v(ViewModelFactory::class.java.simpleName,"Received Map: \n ${creators.entries}")
        // An exact class match is used first. Otherwise the first entry whose class is a subclass
        // of the requested one wins, in the map's iteration order. If nothing matches, an
        // IllegalArgumentException is thrown.
        val viewModel = creators[modelClass] ?:
                creators.asIterable().firstOrNull {
                    val class_ = it.key

                    // falls back to a registered subclass of the requested class
                    modelClass.isAssignableFrom(class_)
                }?.value ?:
                        throw IllegalArgumentException("unknown model class " + modelClass)
        try {
            // Because of erasure, the cast to T is not checked here, so a mismatched provider
            // fails where the caller uses the result. A ClassCastException passes through
            // unchanged, and any other exception is wrapped in a RuntimeException.
            return viewModel.get() as T
        } catch(e: ClassCastException) {
            throw e
        } catch (ex:Exception){
            throw RuntimeException(ex)
        }
    }
}

package app.startup;

import android.content.Context;

import java.util.List;

/**
 * One startup step: dependencies names the initializer classes it relies on, and create builds its
 * result from a Context.
 */
public interface StartupInitializer<T> {
    /**
     * Creates the initialized object.
     *
     * @param context context used for the initialization
     * @return the initialized object
     */
    T create(Context context);

    /**
     * Returns the initializers this one depends on.
     *
     * @return list of StartupInitializer classes
     */
    List<Class<? extends StartupInitializer<?>>> dependencies();
}

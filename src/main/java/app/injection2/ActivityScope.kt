package app.injection2

import javax.inject.Scope

/** One instance for each activity's [AppComponent]. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope

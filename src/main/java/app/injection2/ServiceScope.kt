package app.injection2

import javax.inject.Scope

/** Lives as long as one service. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ServiceScope

/*
 * Supplies RxJava schedulers for background work and for result delivery through one injectable
 * interface.
 */
package scheduler

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun io(): Scheduler
    fun ui(): Scheduler
}

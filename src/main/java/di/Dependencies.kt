package di

import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

/** What [DependencyFactory] builds: the data manager, schedulers and disposables together. */
class Dependencies<T>(val dataManager: DataManager, val schedulerProvider: SchedulerProvider, val compositeDisposable: CompositeDisposable)

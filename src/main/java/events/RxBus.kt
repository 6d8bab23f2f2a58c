package events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** App-wide events: what one screen sends, the others that observe receive. */
class RxBus {
    private val bus = PublishSubject.create<Any>()

    fun send(event: Any) = bus.onNext(event)

    fun toObservable(): Observable<Any> = bus
}

package co.valmera.app.data.model.chatV2.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The app's socket and download events: what one part sends, every subscribed list receives. */
class SocketEventRxBus {
    private val bus = PublishSubject.create<BaseSocketEvent>()

    fun send(event: BaseSocketEvent) = bus.onNext(event)

    fun toObservable(): Observable<BaseSocketEvent> = bus
}

package testviews

import android.content.Context
import io.reactivex.schedulers.Schedulers
import scheduler.SchedulerProvider
import java.lang.reflect.Proxy

/** A screen for presenters under test: any view interface, recording each call and its arguments. */
class RecordingView(private val context: Context) {

    val calls = ArrayList<Pair<String, List<Any?>>>()

    fun <V> of(type: Class<V>): V = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "getContext2" -> context
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.get(0)
            "toString" -> "RecordingView"
            else -> {
                calls.add(method.name to args.orEmpty().toList())
                when (method.returnType) {
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    else -> null
                }
            }
        }
    })

    fun names() = calls.map { it.first }

    /** The arguments of the last call of [name]. */
    fun args(name: String) = calls.last { it.first == name }.second
}

/** Schedulers that run each step at once on the calling thread. */
object ImmediateSchedulers : SchedulerProvider {
    override fun io() = Schedulers.trampoline()
    override fun ui() = Schedulers.trampoline()
}

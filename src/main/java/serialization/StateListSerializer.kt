package serialization

import com.google.gson.Gson

/** Writes and reads the JSON that profile tabs pass in their arguments. */
class StateListSerializer {
    private val gson = Gson()

    fun <T> toJson(value: T?, type: Class<T>): String = gson.toJson(value, type)

    fun <T> fromJson(json: String?, type: Class<T>): T? = json?.let { gson.fromJson(it, type) }

    fun <T> serialize(value: T?, type: Class<T>): String = toJson(value, type)
}

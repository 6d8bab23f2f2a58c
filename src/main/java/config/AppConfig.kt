package config

/**
 * The app's build settings: the institute it is built for and the API server's base URL. Each can
 * be set by a system property of the same name, so runs and tests point the app at this machine.
 */
object AppConfig {

    @JvmStatic
    var baseUrl: String = System.getProperty("valmera.api.url") ?: "http://127.0.0.1:8080/"

    private var orgId: String = System.getProperty("valmera.org.id") ?: "1"
    private var orgCode: String = System.getProperty("valmera.org.code") ?: "valmera"

    @JvmStatic
    fun getOrgId(): String = orgId

    @JvmStatic
    fun getOrgCode(): String = orgCode
}

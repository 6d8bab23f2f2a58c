package api

import app.api.ApiService

/** The app's REST API: every endpoint of [ApiService]. */
interface ApiHelper : ApiService

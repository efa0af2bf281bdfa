package app.webservice

import app.network.api.AppVersionApi
import app.network.safeApiCall

class StatusChecker(private val api: AppVersionApi) {

    // Any failure while fetching or parsing yields true.
    suspend fun checkConnection(): Boolean {
        // safeApiCall returns a failure instead of throwing: its data is the exception or the error
        // body, which fails the cast or the strict parse below and so yields true.
        val response = try {
            safeApiCall { api.getFilogicApp() }
        } catch (ex: Exception) {
            return true
        }
        return try {
            // A null body parses with the default false; only a parse exception maps to true.
            (response.data as String?)?.toBooleanStrict() ?: false
        } catch (ex: Exception) {
            true
        }
    }

    companion object {
        @JvmStatic
        @Volatile
        private var instance: StatusChecker? = null

        fun getInstance(api: AppVersionApi): StatusChecker =
            instance ?: StatusChecker(api).also { instance = it }
    }
}

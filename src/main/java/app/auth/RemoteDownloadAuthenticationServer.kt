package app.auth

/**
 * Where the company-card authentication server is (the address from the setting
 * remote_download_authentication_host, "host:port") and which company card to use there; an
 * AuthenticatedChannel is opened with these two values.
 */
data class RemoteDownloadAuthenticationServer(
    val address: String,
    val cardChipIdentifier: String,
)

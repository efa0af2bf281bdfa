/*
 * Aliases and result types for fetching a file through the SOAP web service: a lookup ends in the
 * file's bytes, an HTTP error status or -1, or an empty or not-found result.
 */
package app.webservice

/**
 * The Dorretro (ExpertView) SOAP web service client stands in the tree as [DorretroRepository];
 * SfdUpdateTask knows it as DorretroWebService and DcfUpdateTask as SfdClient.
 */
typealias DorretroWebService = DorretroRepository
typealias SfdClient = DorretroRepository

/** The file was found and downloaded. */
class SfdSuccess(val bytes: ByteArray)

/** The web service answered with a status outside 2xx, or did not answer (-1). */
class SfdRequestError(val statusCode: Int)

/** The file is not in the list, or the service sent no content for it. */
enum class SfdEmptyResult { EMPTY_FILE, NOT_FOUND }

/*
 * Streams the body of an HTTP GET into filesDir/subDir/fileName in 1 KB chunks. It returns the
 * written file, or null on a non-200 status or on any exception.
 */
package app.data

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

class FileDownloader(private val context: Context, private val url: String, private val subDir: String, private val fileName: String) {

	suspend fun download(): File? {
		return try {
			val connection = URL(url).openConnection() as HttpURLConnection
			connection.connect()
			val input = when {
				// This return exits download itself, so a non-200 response creates no directory or
				// file.
				connection.responseCode != HttpURLConnection.HTTP_OK -> return null
				else -> connection.inputStream

			}
			// mkdirs also creates missing parent folders and does nothing when the folder already
			// exists.
			val directory = File(context.filesDir, subDir).also { it.mkdirs() }
			val file = File(directory, fileName)
			val output = FileOutputStream(file)
			output.use { out ->
				val buffer = ByteArray(1024)
				var bytes = input.read(buffer)
				while (bytes != -1) {
					out.write(buffer, 0, bytes)
					bytes = input.read(buffer)
				}
				out.close()
				input.close()
			}
			return file
		} catch (e: Exception) {
			null
		}
	}

}

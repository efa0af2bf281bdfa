/*
 * Fetches install records, file lists and files from a SOAP service. Each request goes through
 * safeApiCall, and on success the envelope's return field is Base64-decoded and, for records and
 * lists, parsed as XML with a SimpleXML Persister. fetchFileByName looks a name up through
 * fetchFileList before it requests the file. The companion keeps one shared instance, and the
 * first getInstance call decides its API client.
 */
package app.webservice

import android.content.Context
import android.util.Base64
import app.network.api.DorretroWebserviceApi
import com.renravik.drivers.dorretro.model.GetFileListResponse
import com.renravik.drivers.dorretro.model.InstallRecord
import com.renravik.drivers.dorretro.model.RequestEnvelope
import com.renravik.drivers.dorretro.model.ResponseEnvelope
import com.renravik.drivers.util.AppLog
import app.network.safeApiCall
import org.simpleframework.xml.core.Persister
import com.renravik.drivers.net.ApiHosts
import com.renravik.drivers.net.ApiService
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

class DorretroRepository(val api: DorretroWebserviceApi) {

    suspend fun fetchInstallRecord(licenseNumber: String): InstallRecord? {
        val result = safeApiCall {
            api.callWebservice(RequestEnvelope.GetInstallRecordRequest.create(licenseNumber))
        }
        return if (result.isSuccessful) {
            // A successful result is expected to carry a ResponseEnvelope whose body holds the
            // install record. The cast and !! sit outside the try, so only decoding and parsing
            // failures become a logged null.
            val rawResponse = (result.data as ResponseEnvelope).body.getInstallRecord!!.`return`
            try {
                Persister().read(InstallRecord::class.java, String(Base64.decode(rawResponse, Base64.DEFAULT)))
            } catch (e: Exception) {
                AppLog.errorWithException("ExpertViewWebserviceRepository", "failed parsing InstallRecord", e, true)
                null
            }
        } else null
    }

    suspend fun fetchFileList(): GetFileListResponse? {
        val result = safeApiCall { api.callWebservice(RequestEnvelope.GetFileListRequest.create()) }
        return if (result.isSuccessful) {
            val rawResponse = (result.data as ResponseEnvelope).body.getFileListResponse!!.`return`
            // Unlike fetchInstallRecord, a bad Base64 payload or an XML parse error here is not
            // caught and reaches the caller.
            Persister().read(GetFileListResponse::class.java, String(Base64.decode(rawResponse, Base64.DEFAULT)))
        } else null
    }

    suspend fun fetchFileByName(filename: String?): Any {
        var fileId: String? = null
        // A null list counts as empty. fileId is reset on every record that doesn't match, so it
        // ends as the file of the first record whose name matches and whose file is non-null; e.g.
        // records (a, null), (a, "7") looked up with "a" give "7".
        for (record in fetchFileList()?.files ?: emptyList()) {
            fileId = if (filename.equals(record.name)) record.file else null
            if (fileId != null) {
                break
            }
        }

        if (fileId == null)
            return SfdEmptyResult.NOT_FOUND

        val result = safeApiCall { api.callWebservice(RequestEnvelope.GetFileRequest.create(fileId)) }
        // A success without a return payload yields EMPTY_FILE, and a failed call yields
        // SfdRequestError with its status code.
        return if (result.isSuccessful) {
            (result.data as ResponseEnvelope?)?.body?.getFileResponse?.`return`?.let {
                SfdSuccess(Base64.decode(it, Base64.DEFAULT))
            } ?: SfdEmptyResult.EMPTY_FILE
        } else {
            SfdRequestError(result.statusCode)
        }
    }

    companion object {
        @JvmStatic
        @Volatile
        private var instance: DorretroRepository? = null

        /**
         * An existing instance is returned as is, so a different api passed later is ignored.
         */
        fun getInstance(api: DorretroWebserviceApi): DorretroRepository =
            instance ?: DorretroRepository(api).also { instance = it }

        /** The client as SfdUpdateTask and DcfUpdateTask get it: the SOAP endpoint's base URL comes from ApiHosts. */
        fun getInstance(context: Context): DorretroRepository =
            instance ?: getInstance(
                Retrofit.Builder()
                    .baseUrl(ApiHosts.dorretroWebservice())
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .client(ApiService.createHttpClient(60, 60, false))
                    .build()
                    .create(DorretroWebserviceApi::class.java)
            )
    }
}

package app.webservice

import android.util.Base64
import app.network.api.DorretroWebserviceApi
import com.renravik.drivers.dorretro.model.GetFileListResponse
import com.renravik.drivers.dorretro.model.InstallRecord
import com.renravik.drivers.dorretro.model.RequestEnvelope
import com.renravik.drivers.util.AppLog
import helpers.BoolParser
import org.simpleframework.xml.core.Persister

class DorretroRepository(private val api: DorretroWebserviceApi) {

    suspend fun fetchInstallRecord(licenseNumber: String): InstallRecord? {
        val result = BoolParser.safeApiCall {
            api.callWebservice(RequestEnvelope.GetInstallRecordRequest.create(licenseNumber))
        }
        return if (result.isSuccessful) {
            // The non-null assertions throw if a successful call lacks the body or install record.
            val rawResponse = result.data!!.body!!.getInstallRecord!!.`return`
            try {
                // The response text is Base64-encoded XML, decoded to a string before
                // deserializing.
                Persister().read(InstallRecord::class.java, String(Base64.decode(rawResponse, Base64.DEFAULT)))
            } catch (e: Exception) {
                AppLog.errorWithException("ExpertViewWebserviceRepository", "failed parsing InstallRecord", e, true)
                null
            }
        } else null
    }

    /**
     * Unlike fetchInstallRecord, a decode or XML parse failure here is not caught and reaches the
     * caller.
     */
    suspend fun fetchFileList(): GetFileListResponse? {
        val result = api.callWebservice(RequestEnvelope.GetFileListRequest.create())
        return if (result.status.isSuccessful()) {
            val rawResponse = result.data!!.body!!.getFileListResponse!!.`return`
            Persister().read(GetFileListResponse::class.java, String(Base64.decode(rawResponse, Base64.DEFAULT)))
        } else null
    }

    /**
     * Returns SfdSuccess with the decoded bytes, SfdError with the status code, or an
     * SfdResultStatus value.
     */
    suspend fun fetchFileByName(filename: String): Any {
        var fileId: String? = null
        for (record in fetchFileList()?.files ?: emptyList()) {
            // Each non-matching record resets fileId to null, so only a name match stops the loop
            // with an id set.
            fileId = if (filename.equals(record.name)) record.file else null
            if (fileId != null) {
                break
            }
        }

        // An empty or failed file list leaves fileId null and ends here as FILE_NOT_FOUND.
        if (fileId == null)
            return SfdResultStatus.FILE_NOT_FOUND

        val result = api.callWebservice(RequestEnvelope.GetFileRequest.create(fileId))
        return if (result.status.isSuccessful()) {
            // A successful call with no file payload yields EMPTY_RESULT rather than an error.
            result.data?.body?.getFileResponse?.`return`?.let {
                SfdSuccess(Base64.decode(it, Base64.DEFAULT))
            } ?: SfdResultStatus.EMPTY_RESULT
        } else {
            SfdError(result.status.code)
        }
    }

    companion object {
        @JvmStatic
        @Volatile
        private var instance: DorretroRepository? = null

        fun getInstance(api: DorretroWebserviceApi): DorretroRepository =
            instance ?: DorretroRepository(api).also { instance = it }
    }
}

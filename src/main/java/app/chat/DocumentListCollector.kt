/*
 * Reacts to each Boolean from an upstream flow by building a document list and emitting it once to
 * delegate. It always scans the app's files directory folder by folder per document type, adding
 * the repository's vehicle and trailer lists when the settings ask to show all of them. When the
 * value is true and the fleet request returns a valid response, it builds the server list, deletes
 * local files that are outdated against it and emits the server list. In every other case it emits
 * the local list. Settings and preferences are read again on each emit, so changes made between
 * emits take effect.
 */
package app.chat

import android.content.Context
import com.renravik.drivers.model.Document
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.D2TBaseApplication
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.flow.FlowCollector
import app.data.VehicleRepository
import com.renravik.drivers.enums.DocumentType
import org.joda.time.DateTime
import java.io.File

class DocumentListCollector(val delegate: FlowCollector<List<Document>>,
                            val documentSource: DocumentRepository,
                            val context: Context,
) : FlowCollector<Boolean> {
    /**
     * The flag decides whether the server is consulted; false emits local data without making the
     * fleet request.
     */
    override suspend fun emit(it: Boolean) {
        val others = ArrayList<Document>()
        val settings = D2TBaseApplication.settings
        if (settings.showAllVehicleDocuments) {
            val vehicles = DocumentRepository.listDocuments(context, DocumentType.VEHICLE)
            others.addAll(vehicles)
        }
        val trailerSettings = D2TBaseApplication.settings
        if (trailerSettings.showAllTrailerDocuments) {
            val trailers = DocumentRepository.listDocuments(context, DocumentType.TRAILER)
            others.addAll(trailers)
        }
        val typeList = DocumentType.allTypes
        val documentsPerType = ArrayList<ArrayList<Document>>()
        val typeIterator = typeList.iterator()
        while (typeIterator.hasNext()) {
            val type = typeIterator.next()
            // listFiles returns null for a missing or unreadable folder, which is treated as no
            // files.
            val file = File(
                context.filesDir,
                type.folderName(context)
            )
            val files = file.listFiles() ?: emptyArray<File>()
            // The same driver id is read once per type. Each local Document takes its date from
            // the file's modification time, which is 0 for a file that has since vanished.
            val driverId = PreferencesUtil.getString(
                context, "PREF_DRIVER_ID"
            )
            val typeDocuments = ArrayList<Document>()
            val fileIterator = files.iterator()
            while (fileIterator.hasNext()) {
                val localFile = fileIterator.next()
                typeDocuments.add(
                    Document(
                        driverId,
                        localFile.name,
                        "",
                        DateTime(localFile.lastModified()),
                        type
                    )
                )
            }
            documentsPerType.add(typeDocuments)
        }
        val documentLists = documentsPerType
        val localDocuments = ArrayList<Document>()
        for (element in documentLists) {
            localDocuments.addAll(element as Iterable<Document>)
        }
        // Local files come first and the repository lists after; documents with the same name are
        // not merged.
        val mergeWithLocalDocuments = localDocuments + others
        if (it) {
            val repository = VehicleRepository.getInstance()
            val response = repository.fetchFleetData()
            // An invalid response falls through to emitting the local list below.
            if (response.validResponse) {
                val driverNumber = PreferencesUtil.getString(
                    context,
                    "PREF_DRIVER_NR"
                )
                val truckLicense = PreferencesUtil.getString(
                    context,
                    "pref_license_truck"
                )
                val trailerId = PreferencesUtil.getString(
                    context,
                    "PREF_TRAILER_ID"
                )
                val vehicleSettings = D2TBaseApplication.settings
                // Both show-all flags are read once, before the server list is built.
                val showAllVehicleDocuments = vehicleSettings.showAllVehicleDocuments
                val trailerFileSettings = D2TBaseApplication.settings
                val showAllTrailerDocuments = trailerFileSettings.showAllTrailerDocuments
                val remoteDocuments = buildList {
                    val agrSettings = D2TBaseApplication.settings
                    if (agrSettings.isAgr) {
                        addAll(DocumentRepository.documents)
                    }
                    val documents = response.generalFiles

                    val generalIterator = documents.iterator()
                    while (generalIterator.hasNext()) {
                        val document = generalIterator.next()
                        // All general files are kept and retagged as GENERAL.
                        add(document.copy(documentType = DocumentType.GENERAL))
                    }
                    val employeeIterator = response.employeeFiles.iterator()
                    while (employeeIterator.hasNext()) {
                        val document = employeeIterator.next()
                        // Only employee files whose id equals this driver's number are kept.
                        if (document.id == driverNumber) {
                            add(document.copy(documentType = DocumentType.EMPLOYEE))
                        }
                    }
                    val vehicleIterator = response.vehicleFiles.iterator()
                    while (vehicleIterator.hasNext()) {
                        val document = vehicleIterator.next()
                        // Vehicle files are kept when every vehicle is shown or the id equals the
                        // stored truck license.
                        if (showAllVehicleDocuments || document.id == truckLicense) {
                            add(document.copy(documentType = DocumentType.VEHICLE))
                        }
                    }
                    val trailerIterator = response.trailerFiles.iterator()
                    while (trailerIterator.hasNext()) {
                        val document = trailerIterator.next()
                        if (showAllTrailerDocuments || document.id == trailerId) {

                            // The filter above compares the raw id; only afterwards is the id
                            // replaced by the trailer's name when the trailer is found, falling
                            // back to the raw id.
                            val trailer = D2TBaseApplication.trailers.findById(document.id)

                            val id = trailer?.name ?: document.id
                            add(document.copy(id, documentType = DocumentType.TRAILER))
                        }
                    }
                }
                // Local files missing on the server, or more than a second older than the server copy, are outdated
                val outdated = ArrayList<Document>()
                val localIterator = mergeWithLocalDocuments.iterator()
                while (localIterator.hasNext()) {
                    val local = localIterator.next()
                    var match: Document? = null
                    // The first server document with the same name is the match; this is a linear
                    // scan per local document.
                    val remoteIterator = remoteDocuments.iterator()
                    while (true) {
                        if (!remoteIterator.hasNext()) {
                            break
                        }
                        val remote = remoteIterator.next()
                        if (remote.name == local.name) {
                            match = remote
                            break
                        }
                    }
                    // Example: local time 10000 ms against a server time of 10900 gives 10000 <
                    // 9900, false, so the file is kept; against 11500 it gives 10000 < 10500,
                    // true, so the file is deleted.
                    if (match == null || local.lastModified.millis < match.lastModified.millis - 1000) {
                        outdated.add(local)
                    }
                }
                val outdatedIterator = outdated.iterator()
                while (outdatedIterator.hasNext()) {
                    val document = outdatedIterator.next()
                    // Documents from the repository lists are checked too, so their files are
                    // looked up in the folder that getDocumentFolder gives.
                    val folder = File(
                        context.filesDir,
                        DocumentRepository.getDocumentFolder(document, context)
                    )
                    File(folder, document.name).delete()
                    AppLogger.debug(
                        "DocumentsRepository",
                        "outdated file deleted: " + document.name
                    )
                }
                // The server list is emitted, not the surviving local files; the return skips the
                // final emit, so delegate receives exactly one list per upstream value.
                delegate.emit(remoteDocuments)
                return
            }
        }
        delegate.emit(mergeWithLocalDocuments)
    }
}

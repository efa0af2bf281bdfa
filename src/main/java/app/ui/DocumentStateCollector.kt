/*
 * Runs one full load each time the view lifecycle reaches STARTED, and cancels it on STOP;
 * repeatOnLifecycle restarts the whole block on the next start. The list is gathered on the IO
 * dispatcher into a local variable through the FlowCollector callback, filtered to the fragment's
 * category and completed by downloading missing files. Only then is it handed to the UI.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.chat.DocumentListCollector
import app.chat.DocumentRepository
import app.data.FileDownloader
import app.ui.recycler.DocAdapter
import com.renravik.drivers.model.Document
import com.renravik.drivers.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File

/**
 * While the view is started, lists the folders of the fragment's category, or the documents of its
 * folder into the adapter:
 * online, the server's list ([DocumentListCollector], which also drops outdated local files), with
 * the documents not yet on the device downloaded into their folders; offline, the stored files.
 * refreshSignal tells the layout what to show: 1 loading, 2 the list, 3 the empty text.
 */
suspend fun lifecycleStateCollector(fragment: DocumentCategoryFragment, adapter: DocAdapter) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.refreshSignal.value = 1
        val context = fragment.requireContext()
        val documents = withContext(Dispatchers.IO) {
            var all: List<Document> = emptyList()
            val collector = DocumentListCollector(FlowCollector { all = it }, fragment.documentRepository, context)
            // The first value of the repository's store flow gives the online state. If that value
            // does not arrive within 2 seconds, the load runs as offline.
            val online = withTimeoutOrNull(2_000) { fragment.documentRepository.store.first() } ?: false
            try {
                collector.emit(online)
            } catch (e: Exception) {
                AppLogger.warn("DocumentsRepository", "fetching documents failed: " + e.message)
                // A failed online fetch falls back to the stored list by emitting offline.
                collector.emit(false)
            }
            val ofCategory = all.filter { it.documentType == fragment.category }
            for (document in ofCategory) {
                val folder = DocumentRepository.getDocumentFolder(document, context)
                // Only documents that have a link and no file at filesDir/folder/name are
                // downloaded. The downloads run one after another, before anything is shown.
                if (document.downloadLink.isNotEmpty() && !File(File(context.filesDir, folder), document.name).exists()) {
                    FileDownloader(context, document.downloadLink, folder, document.name).download()
                }
            }
            ofCategory
        }
        // A category's page shows its folders; the page of one folder (ListDocumentsActivity's) its documents.
        val folder = fragment.arguments?.getString(DOCUMENT_FOLDER)
        // A folder page keeps only the documents whose id, as text, equals the folder argument.
        val shown = if (folder == null) documents else documents.filter { it.id.toString() == folder }
        if (folder == null) fragment.populateFolders(fragment.category.displayNameRes, fragment.category, documents)
        else adapter.submitList(shown)
        fragment.refreshSignal.value = if (shown.isEmpty()) 3 else 2
    }
}

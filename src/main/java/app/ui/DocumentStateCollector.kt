package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.chat.DocumentRepository
import app.ui.recycler.DocAdapter
import com.renravik.drivers.model.Document
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * While the view is started, lists the stored documents of the fragment's category into the
 * adapter. refreshSignal tells the layout what to show: 1 loading, 2 the list, 3 the empty text.
 */
suspend fun lifecycleStateCollector(fragment: DocumentCategoryFragment, adapter: DocAdapter) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.refreshSignal.value = 1
        val context = fragment.requireContext()
        @Suppress("UNCHECKED_CAST")
        val documents = withContext(Dispatchers.IO) {
            DocumentRepository.listDocuments(context, fragment.category) as List<Document>
        }
        adapter.submitList(documents)
        fragment.refreshSignal.value = if (documents.isEmpty()) 3 else 2
    }
}

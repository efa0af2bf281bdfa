/*
 * Lists documents of one DocumentType, read from the arguments, in a RecyclerView, and opens a
 * tapped document's file through a FileProvider content URI with a VIEW intent. onCreateView
 * builds the repository and binding. It wires a DocAdapter whose click handler resolves the file
 * and calls openDocument in the view lifecycle scope, and it starts lifecycleStateCollector to
 * feed that adapter. populateFolders swaps in a folder adapter whose clicks start
 * ListDocumentsActivity.
 */
package app.ui

import android.content.Intent
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.DocumentRepository
import app.databinding.ResultListBindingBase
import app.ui.recycler.DocAdapter
import com.renravik.drivers.activity.ListDocumentsActivity
import com.renravik.drivers.enums.DocumentType
import com.renravik.drivers.model.Document
import com.renravik.drivers.model.DocumentFolder
import com.renravik.drivers.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.filogic.drivers.R
import java.io.File

class DocumentCategoryFragment : Fragment() {

    val refreshSignal = MutableStateFlow(1)

    lateinit var binding: ResultListBindingBase
    lateinit var category: DocumentType
    lateinit var documentRepository: DocumentRepository

    private suspend fun openDocument(file: File) {
        // Any failure, such as a file outside the provider's paths or no app able to view it, is
        // logged and shown as a long toast on the main thread.
        try {
            // The authority is the package name plus .provider and must match the manifest's
            // provider declaration.
            val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", file)
            // An unknown extension gives a null MIME type.
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            // The read grant lets the receiving app open the content URI.
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        } catch (e: Exception) {
            AppLogger.errorWithException("DocumentCategoryFragment", "failed starting document intent", e, true)
            withContext(Dispatchers.Main) {
                Toast.makeText(requireContext(), getString(R.string.toast_documents_cannot_open_file), Toast.LENGTH_LONG).show()
            }
        }
    }

    internal fun populateFolders(title: Int, category: DocumentType, documents: List<Document>) {
        // One entry per distinct document id, and only the keys are used below.
        val folderIds = documents.associateBy { it.id }

        // Folder names are ids as strings and sort as text, so "10" comes before "2".
        val entries = folderIds.map { entry -> DocumentFolder(entry.key.toString()) }.sortedWith(compareBy { folder -> folder.folderName })
        val folderAdapter = DocumentFolderAdapter(entries) { docs ->
            Intent(requireContext(), ListDocumentsActivity::class.java).apply {
                putExtra(AppConstants.CATEGORY, category)
                putExtra(DOCUMENT_FOLDER, docs.folderName)
                binding.root.context.startActivity(this)
            }
        }
        binding.recyclerView.adapter = folderAdapter
        binding.titleView.text = resources.getString(title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Fails if the arguments or the documentCategory entry are missing, or if the value is not
        // a DocumentType.
        category = requireArguments().getSerializable("documentCategory") as DocumentType
        documentRepository = DocumentRepository(requireContext())

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_documents_viewpager, container, false)

        val onClickListener: (Document) -> Unit = { document ->
            // The document's file lies in its type's folder under the app's files.
            val file = File(requireContext().filesDir, DocumentRepository.getDocumentFolder(document, requireContext()) + document.name)
            viewLifecycleOwner.lifecycleScope.launch {
                openDocument(file)
            }

        }

        val documentAdapter = DocAdapter(onClickListener)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = documentAdapter
        binding.apply {
            // Exposes this fragment to the layout as its viewModel variable.
            this.viewModel = this@DocumentCategoryFragment
        }

        binding.lifecycleOwner = viewLifecycleOwner

        // The scope belongs to viewLifecycleOwner, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            lifecycleStateCollector(this@DocumentCategoryFragment, documentAdapter)
        }

        return binding.root
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

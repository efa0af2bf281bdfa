package app.ui

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.DocumentRepository
import app.ui.recycler.DocAdapter
import com.renravik.drivers.enums.DocumentType
import com.renravik.drivers.model.Document
import java.io.File
import nl.filogic.drivers.R

/** The extra with the name of the folder whose documents ListDocumentsActivity shows. */
const val DOCUMENT_FOLDER = "documentFolder"

/**
 * Lists the documents of one folder of a document category; a click opens the file in a viewer.
 */
class ListDocumentsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val category = intent.getSerializableExtra(AppConstants.CATEGORY) as DocumentType
        val folder = intent.getStringExtra(DOCUMENT_FOLDER)
        title = folder ?: category.getDisplayName(this)

        val adapter = DocAdapter { document: Document ->
            val file = File(filesDir, "documents/" + category.folder + "/" + document.id + "/" + document.name)
            try {
                val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
                startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW).setData(uri).addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION))
            } catch (e: Exception) {
                Toast.makeText(this, getString(R.string.toast_documents_cannot_open_file), Toast.LENGTH_LONG).show()
            }
            Unit
        }
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        setContentView(list)

        // Stored documents of the category lie in one folder per id; only the chosen folder shows.
        @Suppress("UNCHECKED_CAST")
        val documents = DocumentRepository.listDocuments(this, category) as List<Document>
        adapter.submitList(documents.filter { it.id == folder })
    }
}

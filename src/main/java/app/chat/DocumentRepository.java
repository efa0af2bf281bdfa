/*
 * Lists document files kept under the app's private files directory and works out the folder where
 * a given document lives. A static list holds two fixed entries, and each instance holds a Flow
 * taken from ConnectivityRepository. listDocuments walks two levels under documents and the type
 * folder: each subfolder, then the files inside it. getDocumentFolder uses two settings flags to
 * choose between a path built from the document id and the type's own folder path.
 */
package app.chat;

import android.content.Context;

import app.connectivity.ConnectivityRepository;

import com.renravik.drivers.model.Document;
import com.renravik.drivers.util.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

import com.renravik.drivers.enums.DocumentType;

import java.util.Arrays;
import org.joda.time.DateTime;

public final class DocumentRepository {

    /**
     * Both fixed entries have an empty first field and a remote path. Arrays.asList makes the list
     * fixed-size, so add or remove throws.
     */
    public static final List<Document> documents;
    public static final Object lock = new Object();
    public static volatile DocumentRepository instance;
    public final Flow<Boolean> store;

    static {
        Document[] documentArr = new Document[2];
        DateTime parse = DateTime.parse("2023-01-27T12:06:11.066+01:00");
        DocumentType documentType = DocumentType.GENERAL;
        documentArr[0] = new Document("", "AGR handleiding.pdf", "https://files.example/app-agr-documenten/AGR%20Handleiding.pdf", parse, documentType);
        DateTime parse2 = DateTime.parse("2023-01-27T12:06:11.066+01:00");
        documentArr[1] = new Document("", "Aansluitschema Luchtdruksensor.pdf", "https://files.example/app-agr-documenten/Aansluitschema%20Luchtdruksensor.pdf", parse2, documentType);
        documents = Arrays.asList(documentArr);
    }

    public DocumentRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The flow comes from the connectivity singleton for this context; nothing in this class
        // collects it.
        this.store = ConnectivityRepository.getInstance(context).createFlow();
    }

    public static ArrayList<Document> listDocuments(Context context, DocumentType documentType) {
        ArrayList arrayList = new ArrayList();
        // listFiles returns null when the type folder is missing or unreadable, so that case gives
        // an empty list.
        File[] folders = new File(context.getFilesDir(), "documents/" + documentType.folder).listFiles();
        if (folders != null) {
            for (File file : folders) {
                String name = file.getName();
                // Each entry is listed again as a folder. A plain file at this level makes
                // listFiles return null and is skipped.
                File[] files = new File(context.getFilesDir(), "documents/" + documentType.folder + "/" + file.getName()).listFiles();
                if (files != null) {
                    for (File file2 : files) {
                        String name2 = file2.getName();
                        Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                        // The subfolder name goes in as the first field and the file name as the
                        // second. The remote path is left empty, and the date is the file's
                        // last-modified time, or epoch zero if that can't be read.
                        arrayList.add(new Document(name, name2, "", new DateTime(file2.lastModified()), documentType));
                    }
                }
            }
        }
        return arrayList;
    }

    public static String getDocumentFolder(Document document, Context context) {
        Intrinsics.checkNotNullParameter(document, "document");
        Intrinsics.checkNotNullParameter(context, "context");
        // Example: with show-all-vehicle on, a VEHICLE document with id 42 maps to documents, the
        // vehicle folder, then 42. With that flag off it falls through to getFolderPath. TRAILER
        // follows the same rule with its own flag, and every other type uses getFolderPath.
        if (AppSettings.settings.getShowAllVehicleDocuments() && document.getDocumentType() == DocumentType.VEHICLE) {
            return "documents/" + DocumentType.VEHICLE.folder + "/" + document.getId() + "/";
        } else if (!AppSettings.settings.getShowAllTrailerDocuments() || document.getDocumentType() != DocumentType.TRAILER) {
            return document.getDocumentType().getFolderPath(context);
        } else {
            return "documents/" + DocumentType.TRAILER.folder + "/" + document.getId() + "/";
        }
    }

}

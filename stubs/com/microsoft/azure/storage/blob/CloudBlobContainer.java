/* Stand-in for the legacy Azure Storage SDK: see com.microsoft.azure.storage.CloudStorageAccount. */
package com.microsoft.azure.storage.blob;

import com.microsoft.azure.storage.StorageException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.xml.parsers.DocumentBuilderFactory;

/** A container: references to its blobs and its listing (List Blobs). */
public final class CloudBlobContainer {
    private final URI uri;

    CloudBlobContainer(URI uri) {
        this.uri = uri;
    }

    public CloudBlockBlob getBlockBlobReference(String blobName) throws URISyntaxException, StorageException {
        // The name's "/" stay path separators; other characters are escaped by the URI.
        URI blobUri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath() + "/" + blobName, null, null);
        return new CloudBlockBlob(blobName, blobUri);
    }

    /** The blobs whose names start with prefix (all for null), page by page as the service gives them. */
    public Iterable<ListBlobItem> listBlobs(String prefix) {
        // Every page is fetched before this returns, whereas the Azure SDK fetches pages lazily as
        // the iterable is walked.
        List<ListBlobItem> items = new ArrayList<>();
        try {
            String marker = "";
            do {
                // No delimiter is sent, so the listing is flat and every blob under the prefix
                // comes back, whereas the Azure SDK's listBlobs(prefix) lists hierarchically and
                // gives virtual folders as CloudBlobDirectory items.
                String query = "restype=container&comp=list"
                        + (prefix == null ? "" : "&prefix=" + URLEncoder.encode(prefix, "UTF-8"))
                        + (marker.isEmpty() ? "" : "&marker=" + URLEncoder.encode(marker, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) new URL(uri + "?" + query).openConnection();
                connection.setRequestProperty("x-ms-version", "2019-02-02");
                if (connection.getResponseCode() >= 300) {
                    throw new StorageException("ContainerNotFound", "The server answered " + connection.getResponseCode() + ".", connection.getResponseCode(), null);
                }
                Document xml;
                try (InputStream in = connection.getInputStream()) {
                    xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                }
                NodeList blobs = xml.getElementsByTagName("Blob");
                for (int i = 0; i < blobs.getLength(); i++) {
                    Element blob = (Element) blobs.item(i);
                    CloudBlockBlob item = getBlockBlobReference(text(blob, "Name"));
                    item.getProperties().lastModified = CloudBlob.parseDate(text(blob, "Last-Modified"));
                    items.add(item);
                }
                String next = text(xml.getDocumentElement(), "NextMarker");
                marker = next == null ? "" : next;
            } while (!marker.isEmpty());
        } catch (Exception e) {
            NoSuchElementException failure = new NoSuchElementException("listing blobs failed: " + e.getMessage());
            failure.initCause(e);
            throw failure;
        }
        return items;
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }
}

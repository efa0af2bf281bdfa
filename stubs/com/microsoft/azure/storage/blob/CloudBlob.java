/* Stand-in for the legacy Azure Storage SDK: see com.microsoft.azure.storage.CloudStorageAccount. */
package com.microsoft.azure.storage.blob;

import com.microsoft.azure.storage.StorageException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** A blob of a container: its properties (Get Blob Properties) and its content (Get Blob). */
public abstract class CloudBlob implements ListBlobItem {
    private final String name;
    private final URI uri;
    private final BlobProperties properties = new BlobProperties();

    CloudBlob(String name, URI uri) {
        this.name = name;
        this.uri = uri;
    }

    public final String getName() {
        return name;
    }

    public final BlobProperties getProperties() {
        return properties;
    }

    public final void downloadAttributes() throws StorageException {
        HttpURLConnection connection = open("HEAD");
        try {
            // Only Last-Modified is read, whereas the Azure SDK fills every property from the
            // response headers.
            properties.lastModified = parseDate(connection.getHeaderField("Last-Modified"));
        } finally {
            connection.disconnect();
        }
    }

    public final void download(OutputStream outStream) throws StorageException {
        HttpURLConnection connection = open("GET");
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                outStream.write(buffer, 0, n);
            }
            properties.lastModified = parseDate(connection.getHeaderField("Last-Modified"));
        } catch (IOException e) {
            throw new StorageException("IOException", e.getMessage(), 306, e);
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection open(String method) throws StorageException {
        try {
            HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("x-ms-version", "2019-02-02");
            int status = connection.getResponseCode();
            if (status == 404) {
                connection.disconnect();
                throw new StorageException("BlobNotFound", "The specified blob does not exist.", status, null);
            }
            if (status >= 300) {
                connection.disconnect();
                // The error code is the HTTP reason phrase, not the x-ms-error-code that the
                // service sends and the Azure SDK reports; only 404 gets a real code,
                // BlobNotFound.
                throw new StorageException(connection.getResponseMessage(), "The server answered " + status + ".", status, null);
            }
            return connection;
        } catch (IOException e) {
            throw new StorageException("IOException", e.getMessage(), 306, e);
        }
    }

    /** An RFC 1123 date as the service sends it ("Wed, 09 Sep 2009 09:20:02 GMT"). */
    static Date parseDate(String value) {
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}

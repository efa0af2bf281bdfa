/*
 * Carries one file name, set once by the constructor, as a ParcelReader.
 */
package app.activation;

public final class FileNameHolder extends ParcelReader {

    public final String fileName;

    public FileNameHolder(String fileName) {
        this.fileName = fileName;
    }
}

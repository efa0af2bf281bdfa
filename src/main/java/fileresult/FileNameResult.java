package fileresult;

import kotlin.jvm.internal.Intrinsics;



/**
 * Value pairing an optional identifier with a required file name. Equality, hashing and toString
 * all cover both fields.
 */
public final class FileNameResult {

    public final String identifier;
    public final String fileName;

    public FileNameResult(String identifier, String fileName) {

        // Only fileName is checked here, so identifier may be null.
        Intrinsics.checkNotNullParameter(fileName, "fileName");

        this.identifier = identifier;
        this.fileName = fileName;
    }

    @Override
    public final boolean equals(Object obj) {

        if(this == obj) {
            return true;
        }

        if(!(obj instanceof FileNameResult)) {
            return false;
        }

        FileNameResult oResult = (FileNameResult)obj;
        String id = oResult.identifier;

        if(!Intrinsics.areEqual(this.identifier, id)) {
            return false;
        }

        boolean sameFileName = Intrinsics.areEqual(this.fileName, oResult.fileName);
        return sameFileName;
    }

    @Override
    public final int hashCode() {

        // A null identifier counts as 0, so FileNameResult(null, "a.txt") hashes to
        // "a.txt".hashCode(), while a non-null identifier is scaled by 31 before fileName's hash
        // is added.
        int i = identifier == null ? 0 : identifier.hashCode();

        return fileName.hashCode() + i * 0x1F;
    }

    @Override
    public final String toString() {

        StringBuilder sb = new StringBuilder("FileNameResult(identifier=");
        sb.append(this.identifier);
        sb.append(", fileName=");

        return sb.append(this.fileName).append(')').toString();
    }
}

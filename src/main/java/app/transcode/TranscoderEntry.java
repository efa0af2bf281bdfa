/*
 * An immutable record pairing a source class and a target class with the Transcoder that the
 * registry returns for that pair.
 */
package app.transcode;

public final class TranscoderEntry {

    public final Class fromType;
    public final Class toType;
    public final Transcoder transcoder;

    public TranscoderEntry(Class fromType, Class toType, Transcoder transcoder) {
        this.fromType = fromType;
        this.toType = toType;
        this.transcoder = transcoder;
    }
}

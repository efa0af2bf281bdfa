/*
 * A shared, stateless Transcoder that returns its input unchanged and ignores the options.
 */
package app.transcode;

import d5.i_2;

import f5.c0_2;

public final class IdentityTranscoder implements Transcoder {

    public static final IdentityTranscoder INSTANCE = new IdentityTranscoder();

    @Override
    public final c0_2 transcode(c0_2 toTranscode, i_2 arg) {
        return toTranscode;
    }

}

/*
 * Turns one indexed 64-byte frame into a pair: its byte offset, and an upload command line of the
 * form "$UPLOAD,id,offset,hex".
 */
package app.remotedownload;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the "$UPLOAD" command for one 64-byte frame; the hex payload is padded with 'F' to 128 characters.
 */
public final class UploadCommandBuilder extends Lambda implements Function2 {
    public final int $uploadId;
    public UploadCommandBuilder(int id) { super(2); this.$uploadId = id; }
    @Override
    public final Object invoke(Object p1, Object p2) {
        int index = ((Number) p1).intValue();
        List frameBytes = (List) p2;
        Intrinsics.checkNotNullParameter(frameBytes, "bytes");
        // Offsets assume 64 bytes per frame, so index 2 gives 128.
        int offset = index * 64;
       // Each byte becomes two uppercase hex digits, with no separator and no truncation. Shorter
       // frames are filled with 'F' up to 128 characters, so bytes 01 02 03 give "010203" plus 122
       // 'F's; longer lists are neither padded nor cut.
       String hex = StringsKt.padEnd(CollectionsKt.joinToString(frameBytes, "", "", "", -1, "...", HexByteFormatter.INSTANCE), 128, 'F');
       // Example: id 7 at index 2 returns (128, "$UPLOAD,7,128,010203FFF…").
       return new Pair(Integer.valueOf(offset), "$UPLOAD," + $uploadId + "," + offset + "," + hex);
    }
}

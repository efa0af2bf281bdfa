package app.remotedownload

import app.cardauth.BaseMessage
import kotlin.jvm.internal.Ref
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession
import com.renravik.drivers.util.AppLogger
import ddd.DDDFileNameGenerator
import fileresult.FileNameResult
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Write session block data to an output directory and return the file.
 *
 * @param service         the active [RemoteDownloadService].
 * @param session         the [RemoteDownloadSession] to fetch blocks for.
 * @param resultHolder    receives [FileNameResult.source] once the file name is determined.
 * @param outputDirectory the directory in which the DDD file will be created.
 * @return the created [File].
 * @throws IOException  if writing to the file fails.
 */
internal suspend fun saveDddFile(
    service: RemoteDownloadService,
    session: RemoteDownloadSession,
    resultHolder: Ref.ObjectRef<String?>,
    outputDirectory: File
): File {
    // All blocks are loaded once and reused for both the file name and the file contents, so both
    // reflect the same list.
    val blocks = service.remoteDownloadRepository.getDataBlocks(session)
    val result = try {
        // Branch order matters: TREP 6 wins over any VU TREP, and 0x30 and up is tested before
        // 0x10 and up, so a mixed list picks the highest generation present.
        if (blocks.any { block -> block.trep == 6 }) {
            // the name is built from the data of all blocks
            val builder = ByteArrayOutputStream(27)
            blocks.forEach { block -> builder.write(BaseMessage.hexToBytes(block.data)) }
            // Unlike the VU branches, every block feeds the name here, not only one TREP.
            DDDFileNameGenerator.forCardDownload(ByteArray(0) + builder.toByteArray())
        } else if (blocks.any { block -> block.trep >= 0x30 }) {
            val builder = ByteArrayOutputStream(27)
            blocks.filter { block -> block.trep == 0x31 }
                .forEach { block -> builder.write(BaseMessage.hexToBytes(block.data)) }
            DDDFileNameGenerator.forVuGen2v2(ByteArray(0) + builder.toByteArray())
        } else if (blocks.any { block -> block.trep >= 0x10 }) {
            val builder = ByteArrayOutputStream(27)
            blocks.filter { block -> block.trep == 0x21 }
                .forEach { block -> builder.write(BaseMessage.hexToBytes(block.data)) }
            DDDFileNameGenerator.forVuGen2(ByteArray(0) + builder.toByteArray())
        } else {
            val builder = ByteArrayOutputStream(27)
            blocks.filter { block -> block.trep == 1 }
                .forEach { block -> builder.write(BaseMessage.hexToBytes(block.data)) }
            DDDFileNameGenerator.forVuGen1(ByteArray(0) + builder.toByteArray())
        }
    } catch (e: Exception) {
        AppLogger.errorWithException(
            "DDDFileNameGenerator", "failed generating file name for DDD file", e, true
        )
        null
    } ?: run {
        service.logger.warn("failed generating file name, using sessionId instead")
        // Without a generated name the file is called "<session id>.ddd" and the holder receives a
        // null source.
        FileNameResult(null, "${session.id}.ddd")
    }
    resultHolder.element = result.identifier
    val fileName = result.fileName
    service.logger.traceWithData("generating file $fileName", null)
    val file = File(outputDirectory, fileName)
    // An existing file with the same name is overwritten, not appended to.
    FileOutputStream(file).use { fileOutputStream ->
        blocks.forEach { block ->
            // the first block is prefixed with its SID and TREP, except for TREP 6
            if (block.blockSequenceCounter == 1 && block.wrapAroundCounter == 0) {
                if (block.trep.toInt() != 6) {
                    fileOutputStream.write(
                        byteArrayOf(
                            block.sid.toByte(), block.trep.toByte()
                        )
                    )
                }
            }
            fileOutputStream.write(BaseMessage.hexToBytes(block.data))
        }
    }
    return file
}

/*
 * Groups unrelated static helpers. One converts a bitmap-backed ML Kit InputImage into a direct
 * buffer holding a Y plane followed by interleaved V/U chroma. Another maps a raw byte message to
 * a ResponseMessage subtype by its first byte. The rest find or create a "GmsDynamite" thread in a
 * "dynamiteLoader" thread group and read its context class loader. That chain runs getClassLoader,
 * which caches what loadClassLoader returns, and loadClassLoader gets its thread from
 * createLoaderThread. All three are synchronized on the object, and their results live in volatile
 * fields.
 */
package bitmap.yuv

import android.graphics.Bitmap
import android.os.Build
import android.os.Looper
import android.util.Log
import com.google.android.gms.common.internal.Preconditions
import app.valrotix.apdu.ActivitiesTransferRequest
import app.valrotix.apdu.CardTransferRequest
import app.valrotix.apdu.CloseRemoteAuthentication
import app.valrotix.apdu.CompanyCardToVUData
import app.valrotix.apdu.RegularTransferRequest
import app.valrotix.apdu.RemoteCompanyCardReady
import app.valrotix.apdu.RemoteDownloadDataRequest2
import app.valrotix.apdu.RequestTransferExit
import app.valrotix.apdu.RequestUploadMessage
import app.valrotix.apdu.ResponseMessage
import app.valrotix.apdu.StartDiagnosticSessionRequest
import app.cardauth.BaseMessage
import com.renravik.drivers.dorretro.download.model.CardSlot
import com.renravik.drivers.dorretro.download.model.DataTransferRequestType
import com.renravik.drivers.dorretro.download.model.TimeReal
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.common.InputImage
import java.nio.ByteBuffer
import java.util.concurrent.Executor

object ImageUtil {
    /**
     * Cached result of loadClassLoader. It stays null after a failed lookup, so the next
     * getClassLoader call tries again.
     */
    @JvmField
    @Volatile
    var cachedLoader: ClassLoader? = null

    /**
     * Thread whose context class loader is read. loadClassLoader sets it once and reuses it
     * afterwards.
     */
    @JvmField
    @Volatile
    var loaderThread: Thread? = null

    @JvmField
    var localLoader: Any? = null

    @JvmField
    var remoteLoader: Any? = null

    @JvmField
    var taskRunner: Any? = null

    @JvmField
    var executor: Executor? = null

    @JvmStatic
    fun toYuvBuffer(image: InputImage): ByteBuffer {
        val format = image.format
        // Every format other than -1 ends in an exception. Three specific values throw
        // NullPointerException, and any other value throws MlKitException with code 13.
        if (format != -1) {
            // Only bitmap-backed images can be converted
            if (format == 17) {
                Preconditions.checkNotNull(null)
                throw NullPointerException()
            }
            if (format == 35) {
                Preconditions.checkNotNull(null)
                throw NullPointerException()
            }
            if (format != 842094169) {
                throw MlKitException("Unsupported image format", 13)
            }
            Preconditions.checkNotNull(null)
            throw NullPointerException()
        }
        // Format -1 must carry a bitmap, otherwise the !! throws.
        val source = image.bitmapInternal!!
        Preconditions.checkNotNull(source)
        // Bitmap.getPixels cannot read HARDWARE bitmaps, so on API 26 and later those are first
        // copied to ARGB_8888. Other configs are read directly.
        val bitmap = if (Build.VERSION.SDK_INT >= 26 && source.config == Bitmap.Config.HARDWARE) {
            source.copy(Bitmap.Config.ARGB_8888, source.isMutable)
        } else {
            source
        }
        val w = bitmap.width
        val h = bitmap.height
        // Chroma is subsampled 2x2, with odd sizes rounded up. A 3x3 bitmap gives ySize 9,
        // chromaStride 2, chromaHeight 2 and uvSize 8: a 17-byte buffer whose V/U pairs start at
        // offset 9.
        val chromaStride = Math.ceil(w / 2.0).toInt()
        val chromaHeight = Math.ceil(h / 2.0).toInt()
        val ySize = w * h
        val uvSize = chromaStride * chromaHeight * 2
        val pixels = IntArray(ySize)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val dataLength = ySize + uvSize
        // All writes use absolute put, so the position stays 0 and the returned buffer is readable
        // over its full capacity.
        val yuv420 = ByteBuffer.allocateDirect(dataLength)
        var yp = 0
        var uvp = ySize
        for (y in 0 until h) {
            for (x in 0 until w) {
                val argb = pixels[yp]
                val r = argb.shr(16).and(255)
                val g = argb.shr(8).and(255)
                val b = argb.and(255)
                // Fixed-point conversion: each weighted sum is scaled by 256, rounded with +128
                // and shifted right by 8. For white (255,255,255) the U weights of r and g cancel
                // b's, so U is 0+128 = 128, and Y is 219+16 = 235.
                val u0 = (112 * b + (-38 * r - 74 * g) + 128).shr(8) + 128
                val v0 = (112 * r - 94 * g - 18 * b + 128).shr(8) + 128
                // Only the upper bound 255 is clamped. The low byte is stored, so 235 becomes the
                // signed byte -21.
                val y1 = minOf(255, (25 * b + (129 * g + 66 * r) + 128).shr(8) + 16)
                yuv420.put(yp, y1.toByte())
                // Chroma is written as interleaved V/U pairs for every other pixel of even rows
                if (y % 2 == 0 && yp % 2 == 0) {
                    // On even rows y*w is even, so yp is even exactly when x is even. That writes
                    // ceil(w/2)*ceil(h/2) pairs, which fills uvSize exactly, with V at uvp and U
                    // at uvp+1.
                    val u2 = uvp + 1
                    yuv420.put(uvp, minOf(255, v0).toByte())
                    uvp += 2
                    yuv420.put(u2, minOf(255, u0).toByte())
                }
                yp++
            }
        }
        return yuv420
    }

    /**
     * Dispatches on byte 0, and an empty array fails with an index exception before any check. For
     * example, 0x31 (the code of '1') at index 0 with 3 at index 4 yields CompanyCardToVUData
     * holding bytes 5 to the end.
     */
    @JvmStatic
    fun parseResponse(rawUDS: ByteArray): ResponseMessage {
        val sid = rawUDS.get(0)
        // This branch needs byte 4 to exist. Its when always returns or throws, so it never falls
        // through to the later checks.
        if (sid == '1'.code.toByte()) when (rawUDS.get(4)) {
            1.toByte() -> {
                return RemoteCompanyCardReady(rawUDS.sliceArray(5 until rawUDS.size))
            }
            3.toByte() -> {
                return CompanyCardToVUData(rawUDS.sliceArray(5 until rawUDS.size))
            }
            7.toByte() -> {
                return RemoteDownloadDataRequest2(rawUDS.sliceArray(5 until rawUDS.size))
            }
            9.toByte() -> {
                return CloseRemoteAuthentication()
            }
            else -> {
                val sb = StringBuilder()
                sb.append("0x")
                val routineId = rawUDS.get(4)
                sb.append(BaseMessage.byteToHex(routineId))
                sb.append(" is an unknown routine status")
                throw IllegalArgumentException(sb.toString())
            }
        }
        if (sid == '5'.code.toByte()) {
            return RequestUploadMessage()
        }
        if (sid == '6'.code.toByte()) {
            // Byte 3 selects the transfer type. Bytes 1 and 2 pass unchanged into every request
            // built here.
            val type = DataTransferRequestType.fromRequest(rawUDS.get(3))
            when (type) {
                DataTransferRequestType.CARD -> {
                    // The slot byte at index 4 is optional: arrays shorter than five bytes pass
                    // null to CardSlot.parse.
                    val slot = CardSlot.parse(if (4 <= rawUDS.size.minus(1)) rawUDS.get(4) else null)
                    return CardTransferRequest(rawUDS.get(1), rawUDS.get(2), slot)
                }
                DataTransferRequestType.ACTIVITIES -> {
                    // Everything from byte 4 onward becomes the TimeReal value. The slice is empty
                    // for a four-byte array.
                    return ActivitiesTransferRequest(rawUDS.get(1), rawUDS.get(2), TimeReal(rawUDS.sliceArray(4 until rawUDS.size)))
                }
                else -> {
                    return RegularTransferRequest(rawUDS.get(1), rawUDS.get(2), type)
                }
            }
        }
        if (sid == '7'.code.toByte()) {
            return RequestTransferExit()
        }
        // Byte 16 reads one parameter byte at index 1. Any unmatched first byte falls through to
        // the unknown-SID error below.
        if (sid == 16.toByte()) {
            return StartDiagnosticSessionRequest(rawUDS.get(1))
        }
        val sb = StringBuilder()
        sb.append("0x")
        sb.append(BaseMessage.byteToHex(sid))
        sb.append(" is an unknown SID")
        throw IllegalArgumentException(sb.toString())
    }

    @JvmStatic
    @Synchronized
    fun getClassLoader(): ClassLoader? {
        // The check and the load share the object lock, so concurrent callers load once once a
        // non-null result is cached.
        if (cachedLoader == null) {
            cachedLoader = loadClassLoader()
        }
        return cachedLoader
    }

    @JvmStatic
    @Synchronized
    fun loadClassLoader(): ClassLoader? {
        var loader: ClassLoader? = null
        // When no thread can be obtained, null is returned and the cache is left empty, so a later
        // call tries to create one again.
        if (loaderThread == null) {
            loaderThread = createLoaderThread()
            if (loaderThread == null) {
                return null
            }
        }
        // A SecurityException from reading the context loader is logged, and null is returned.
        synchronized(loaderThread!!) {
            try {
                loader = loaderThread!!.contextClassLoader
            } catch (e: SecurityException) {
                Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + e.message)
            }
        }
        return loader
    }

    @JvmStatic
    @Synchronized
    fun createLoaderThread(): Thread? {
        // Searches under the main looper thread's group, returning null when that group is null.
        val threadGroup = Looper.getMainLooper().thread.threadGroup ?: return null
        var thread: Thread? = null
        // The Void class object serves as a process-wide monitor, so any other code locking it is
        // serialized with this search.
        synchronized(Void::class.java) {
            try {
                // Counts are taken before enumerate, which fills at most the array's length.
                val activeGroupCount = threadGroup.activeGroupCount()
                val groups = arrayOfNulls<ThreadGroup>(activeGroupCount)
                threadGroup.enumerate(groups)
                var group: ThreadGroup? = null
                for (candidate in groups) {
                    if ("dynamiteLoader" == candidate!!.name) {
                        group = candidate
                        break
                    }
                }
                // Reuses an existing group named dynamiteLoader, or else creates one as a child of
                // the main thread's group.
                if (group == null) {
                    group = ThreadGroup(threadGroup, "dynamiteLoader")
                }
                val activeCount = group.activeCount()
                val threads = arrayOfNulls<Thread>(activeCount)
                group.enumerate(threads)
                for (candidate in threads) {
                    if ("GmsDynamite" == candidate!!.name) {
                        thread = candidate
                        break
                    }
                }
                // Start a new loader thread when none is running yet
                if (thread == null) {
                    // The new thread gets no task and a null context class loader before it
                    // starts, so loadClassLoader reads null from it unless that loader is set
                    // elsewhere.
                    val created = Thread(group, "GmsDynamite")
                    thread = created
                    created.contextClassLoader = null
                    created.start()
                }
            } catch (e: SecurityException) {
                // A SecurityException during enumeration is logged, and whatever thread was found
                // or created so far is returned, possibly null.
                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.message)
            }
        }
        return thread
    }
}

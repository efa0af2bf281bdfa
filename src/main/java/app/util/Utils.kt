/*
 * Groups stateless helpers for URI query and path building, collection capacity and read-only
 * sets, camera selection, a remote-service call that turns returned bundles into Landmark objects,
 * and coroutine dispatch. appendQueryParams depends on parseQueryParams to turn a query string
 * into a key-to-values map before each pair goes into a QueryBuilder. appendPathToPair applies
 * appendPath to both URIs of a UriPair. fetchPlaces needs RemoteConnection to hold a service
 * beforehand, and otherwise throws IllegalStateException.
 */
package app.util

import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.util.Log

import com.microsoft.azure.storage.StorageException
import com.brilabex.sdk.remoteapi.exception.GeneralException

import java.net.URI
import java.net.URISyntaxException
import java.util.Collections
import java.util.HashMap

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import collectionbuilders.HashSetBuilder
import coroutine.DispatcherRegistry
import coroutine.JobHandle
import geo.GeoPoint
import places.Landmark
import remote.RemoteConnection
import remoteservice.RemoteServiceProxy
import remoteservice.RemoteServiceStub
import shared.IndexedTask
import shared.QueryBuilder
import storage.UriPair
import textutil.StringUtils

object Utils {
    fun createScope(): JobHandle {
        val job = JobHandle(true)
        // The handle is given a null parent before it is returned, so it is not attached under
        // another job.
        job.initParent(null)
        return job
    }

    @Throws(StorageException::class, URISyntaxException::class)
    fun appendQueryParams(uri: URI?, query: String?): URI? {
        // The query is parsed before the null check, so the parsing and decoding still run when
        // uri is null.
        val params = parseQueryParams(query)
        if (uri == null) {
            return null
        }
        val builder: QueryBuilder = QueryBuilder(12)
        // Each value of a repeated key becomes its own pair: "a=1&a=2" maps a to [1, 2] and adds
        // (a, 1) and then (a, 2).
        for ((key, value) in params) {
            for (p : String? in value) {
                builder.add(key, p)
            }
        }
        return builder.addToUri(uri)
    }

    fun appendPath(uri: URI?, appendix: String?): URI? {
        if (uri == null) {
            return null
        }
        if (appendix == null || appendix.isEmpty()) {
            return uri
        }

        if (uri.path.length == 0 && appendix.startsWith("/")) {
            return URI(uri.scheme, uri.authority, appendix, uri.query, uri.fragment)
        }

        val sb = StringBuilder(uri.path)
        // A separator is added only when the path lacks a trailing slash: "/a" plus "b" and "/a/"
        // plus "b" both give "/a/b".
        if (uri.path.endsWith("/")) {
            sb.append(appendix)
        } else {
            sb.append("/")
            sb.append(appendix)
        }

        // Only the path changes, and scheme, authority, query and fragment are carried over; this
        // URI constructor quotes any characters that are illegal in each component.
        return URI(uri.scheme, uri.authority, sb.toString(), uri.query, uri.fragment)
    }

    fun appendPathToPair(uris: UriPair, path: String?): UriPair {
        // A null URI on either side stays null, because appendPath returns null for a null uri.
        return UriPair(appendPath(uris.primaryUri, path), appendPath(uris.secondaryUri, path))
    }

    fun toReadOnly(set: HashSetBuilder): HashSetBuilder {
        val builder = set.backing
        builder.checkIsMutable()
        builder.isReadOnly = true
        // A non-empty set is returned itself, now marked read-only, while an empty one is swapped
        // for the shared HashSetBuilder.EMPTY.
        return if (builder.size > 0) {
            set
        } else {
            HashSetBuilder.EMPTY
        }
    }

    fun maxLong(a: Long, b: Long): Long {
        return if (a < b) b else a
    }

    fun minLong(a: Long, b: Long): Long {
        return if (a > b) b else a
    }

    fun newCapacity(oldCapacity: Int, minCapacity: Int): Int {
        if (minCapacity < 0) throw AssertionError("cannot store more than MAX_VALUE elements")
        // The new capacity grows by about 1.5x plus one, so old 10 gives 16. If that is still
        // short, it rounds minCapacity up to a power of two, so min 40 gives highestOneBit(39) =
        // 32, shifted to 64.
        var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) shl 1
        }
        // Either formula can wrap past Int.MAX_VALUE into a negative number, for example
        // highestOneBit giving 2^30 shifted left, and that result is clamped to Int.MAX_VALUE.
        return if (newCapacity < 0) Int.MAX_VALUE else newCapacity
    }

    fun findCameraId(requestedLensFacing: Int): Int {
        var requestedCameraId = 0
        val cameraInfo: CameraInfo = CameraInfo()
        val numberOfCameras: Int = Camera.getNumberOfCameras()
        if (numberOfCameras == 0) {
            Log.w("ad.k1", "No cameras!")
            return -1
        }

        // A non-negative argument is taken directly as a camera id, not as a facing constant.
        val explicitChoiceMade: Boolean = requestedLensFacing >= 0

        if (explicitChoiceMade) {
            requestedCameraId = requestedLensFacing
        } else {
            // Without an explicit choice, take the first back-facing camera.
            var id = 0
            while (id < numberOfCameras) {
                Camera.getCameraInfo(id, cameraInfo)
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    break
                }
                id++
            }
            requestedCameraId = id
        }

        // An explicit id at or above the camera count gives -1, so id 3 with two cameras returns
        // -1. When no camera faces back, the search ends at numberOfCameras and the method falls
        // back to 0.
        if (requestedCameraId < numberOfCameras) {
            return requestedCameraId
        } else return if (explicitChoiceMade) {
            -1
        } else {
            0
        }
    }

    @Throws(GeneralException::class)
    fun fetchPlaces(): ArrayList<Landmark?> {

        var places: Array<Bundle?>? = null
        try {
            val service = RemoteConnection.getInstance().service
                ?: throw IllegalStateException("You are not connected to service, call connect() first.")
            val proxy = service as RemoteServiceProxy
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                // The interface token must match the descriptor the remote binder checks, and the
                // string and int after it are written in the order the remote side reads them.
                data.writeInterfaceToken("com.brilabex.sdk.aidl.IRemoteBrilabexService")
                data.writeString("default")
                data.writeInt(10000)
                if (!proxy.remote.transact(64, data, reply, 0)) {
                    RemoteServiceStub.defaultStatus
                }
                // readException rethrows any exception the remote side wrote into the reply, so an
                // error surfaces before the payload is read.
                reply.readException()
                places = reply.createTypedArray(Bundle.CREATOR)
            } finally {
                // Both parcels go back to the pool in finally, whether the call succeeded or
                // threw.
                reply.recycle()
                data.recycle()
            }
        } catch (e: RemoteException) {
            // Only RemoteException is wrapped, so the IllegalStateException for a missing service
            // reaches the caller unchanged.
            throw GeneralException("Remote Exception", e)
        }

        val landmarks = ArrayList<Landmark?>()
        if (places != null && places.size > 0) {
            // An "exception" bundle in the first element marks an error reply, and its "desc"
            // string becomes the GeneralException message.
            if (places[0]!!.containsKey("exception")) {
                val error: Int = places[0]!!.getBundle("exception")!!.getInt("code")
                val desc: String? = places[0]!!.getBundle("exception")!!.getString("desc")
                throw GeneralException(desc)
            } else {
                landmarks.ensureCapacity(places.size)
                for (place in places) {
                    // Null entries are kept as null, so each output index matches its input index.
                    var landmark: Landmark? = null
                    if (place != null) {
                        val location = place.getIntArray("location")!!
                        val searchAddress = place.getBoolean("searchAddress")
                        val visited = place.getBoolean("visited")
                        val type = place.getInt("type")
                        // The location int array holds latitude at index 0 and longitude at index
                        // 1.
                        val latitude = location[0]
                        val longitude = location[1]
                        val offset = place.getInt("offset")
                        val id = place.getInt("id")
                        val iso = place.getString("iso")
                        val caption = place.getString("caption")
                        val address = place.getString("address")
                        landmark = Landmark()
                        landmark.searchAddress = searchAddress
                        landmark.visited = visited
                        landmark.type = type
                        landmark.position = GeoPoint(latitude, longitude, 6)
                        landmark.offset = offset
                        landmark.id = id
                        landmark.iso = iso
                        landmark.caption = caption
                        landmark.address = address
                    }
                    landmarks.add(landmark)
                }
                landmarks.trimToSize()
            }
        }
        // A null or empty reply yields an empty list, not null.
        return landmarks
    }

    @Throws(StorageException::class)
    fun parseQueryParams(query: String?): HashMap<String?, Array<String?>> {
        var query: String? = query
        val params = HashMap<String?, Array<String?>>()

        // A null or empty query gives an empty map.
        if (StringUtils.isNullOrEmpty(query)) {
            return params
        }

        var start = query!!.indexOf("?")

        // Everything up to and including the first '?' is dropped, so both a full URL and a bare
        // query are accepted.
        if (start >= 0 && query.length > 0) {
            query = query.substring(start + 1)
        }

        var seps: String
        // '&' is the separator whenever one appears anywhere in the query; otherwise ';' is used,
        // so "a=1;b=2" still splits into two pairs.
        if(!query.contains("&")) {
            seps = ";"
        }
        else {
            seps = "&"
        }

        val params1 = query.split(seps.toRegex()).toTypedArray()

        for (i in params1.indices) {
            start = params1[i].indexOf("=")

            // Pairs without '=' or ending in '=' are skipped, so "flag" and "a=" add nothing.
            if (start >= 0 && start != params1[i].length - 1) {
                val name = params1[i].substring(0, start)
                val value = params1[i].substring(start + 1)
                val key = StringUtils.safeDecode(name)
                val value1 = StringUtils.safeDecode(value)

                var values: Array<String?>? = params[key]

                if (values == null) {
                    // Empty decoded values are dropped as well, so a key with only empty values
                    // never appears in the map.
                    if (value1 != "") {
                        params[key] = arrayOf(value1)
                    }
                } else if (value1 != "") {
                    val count = values.size

                    // A repeated key grows its array by one and keeps arrival order, so "a=1&a=2"
                    // gives a mapped to ["1", "2"].
                    values = values.copyOf(count + 1)

                    values[count] = value1

                    params[key] = values
                }
            }
        }
        return params
    }

    fun <T> singletonSet(element: T): Set<T> {
        // The returned set is immutable, and adding to it throws UnsupportedOperationException.
        return Collections.singleton(element)
    }

    // Hands the continuation to a task on the dispatcher and suspends until it is resumed.
    suspend fun postException(e: Exception) {
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            DispatcherRegistry.primary.dispatch(continuation.context, IndexedTask(continuation, e, 27))
            // COROUTINE_SUSPENDED is returned every time, so the caller never continues inline and
            // resumes only when the dispatched IndexedTask resumes the continuation.
            COROUTINE_SUSPENDED
        }
    }

    /**
     * Gives a half-open range ending before to, so 0 until 3 is 0..2. As a member extension it
     * shadows the standard until only where Utils is the receiver scope.
     */
    infix fun Int.until(to: Int) : IntRange  {

        // This guards the wrap, because Int.MIN_VALUE - 1 would become Int.MAX_VALUE and produce a
        // range covering almost every Int.
        if (to <= Integer.MIN_VALUE) return IntRange.EMPTY

        return this .. (to - 1).toInt() }
}

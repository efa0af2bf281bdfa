/*
 * Runs a background service that drains one type of queued API request from a Room-backed queue,
 * one request at a time. onCreate wires up the DAOs, connectivity and logger, then launches
 * processQueue. processQueue waits for connectivity, takes the next due request from
 * getNextInQueue through a conflated channel, runs the subclass's parseRequest and executeRequest,
 * and routes the result to overridable hooks. Failed requests get an ERROR or TIME_OUT status,
 * which calculateRequestExecutionDelay turns into an exponential backoff. Requests form
 * parent–child trees: after a child finishes, updateParentStatus recomputes the root's status, may
 * write a mirrored tree of error logs, and deletes finished trees.
 */
package com.renravik.drivers.ralbevan.domain

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.room.withTransaction
import com.renravik.drivers.ralbevan.exception.ParseQueuedRequestException
import com.renravik.drivers.ralbevan.model.ApiErrorLog
import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiResponse
import com.renravik.drivers.ralbevan.model.ResponseData
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.util.TaggedLogger
import app.connectivity.ConnectivityRepository
import app.queue.RequestStatus
import app.db.sessions.ApiErrorLogDao
import app.db.sessions.QueueDao
import app.storage.ApiErrorLogEntity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

abstract class BaseRalbeVanService<T : ParsedQueuedApiRequest> : LifecycleService() {
    abstract val TAG: String
    /**
     * Selects which rows queueDao reads and counts, and is stored as the queue of every error log
     * this service writes.
     */
    abstract val queueType: String


    /**
     * Any exception thrown here, not only ParseQueuedRequestException, is wrapped by processQueue
     * into a ParseFailure result, so the request is never executed.
     */
    @Throws(ParseQueuedRequestException::class)
    abstract fun parseRequest(queuedApiRequest: QueuedApiRequest) : T
    /**
     * The returned value is matched against the QueuedApiResponse subtypes in processQueue; a
     * SocketTimeoutException thrown here becomes Timeout and any other IOException becomes
     * NoConnection.
     */
    abstract suspend fun executeRequest(queuedApiRequest: QueuedApiRequest, parsedQueuedApiRequest: T): Any?

    @OptIn(ExperimentalCoroutinesApi::class)
    open suspend fun getNextInQueue(): QueuedApiRequest {
        if (!isAuthenticated()) {
            waitUntilAuthenticated()
        }
        // waits for the retry delay of the next request, starting over when the queue changes
        return queueDao.getNextInQueue(queueType)
            .filterNotNull()
            .map { it.toApiRequest() }
            .mapLatest { request ->
                delay(calculateRequestExecutionDelay(request))
                // Null emissions are skipped, so with an empty queue this suspends until a request
                // of this queueType appears; first() ends collection once one request has sat out
                // its whole delay.
                request
            }
            .first()
    }

    /**
     * Conflated, so it holds at most one request; processQueue sends exactly one after each
     * handled request, so the for loop handles requests strictly one after another.
     */
    private val nextRequestChannel = Channel<QueuedApiRequest>(Channel.CONFLATED)
    /**
     * Assigned in onCreate before processQueue starts; reading any of these four earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var queueDao: QueueDao
    lateinit var apiErrorLogDao: ApiErrorLogDao
    lateinit var connectivityRepository: ConnectivityRepository
    lateinit var logger: TaggedLogger

    /**
     * The default waitUntilAuthenticated only logs and returns, so an override of isAuthenticated
     * that can return false needs a suspending override of it too, or the queue is read at once.
     */
    open suspend fun isAuthenticated(): Boolean {
        return true
    }
    open suspend fun waitUntilAuthenticated() {
        logger.info("waiting until authenticated")
    }


    /**
     * In seconds: calculateRequestExecutionDelay multiplies the backoff by 1000, while
     * maxDelayTime is already in milliseconds.
     */
    open val retryDelayBase: Long = DEFAULT_RETRY_DELAY_BASE
    open val retryDelayMultiplier: Float = DEFAULT_RETRY_DELAY_MULTIPLIER
    open val maxDelayTime: Long = DEFAULT_MAX_DELAY_TIME

    /**
     * Runs before the request and its children are deleted, so their rows are still in the queue
     * while this hook executes.
     */
    open suspend fun handleSuccess(
        queuedApiRequest: QueuedApiRequest,
        successResponse: QueuedApiResponse.Success,
    ) {
    }

    /**
     * Called before updateParentStatus; the failed request's own row and status are left as they
     * are.
     */
    open suspend fun handleParseFailure(
        queuedApiRequest: QueuedApiRequest,
        parseFailure: QueuedApiResponse.ParseFailure,
    ) {
    }

    /**
     * gets called when the request timed out; a true return value updates the parent status,
     * false marks the request as timed out so it is retried
     */
    open suspend fun handleTimeout(
        queuedApiRequest: QueuedApiRequest,
        timeout: QueuedApiResponse.Timeout,
    ): Boolean {
        // With this default every timeout is retried with backoff.
        return false
    }

    /**
     * gets called when the request returned an error; a true return value updates the parent status,
     * false marks the request as failed so it is retried
     */
    open suspend fun handleError(
        queuedApiRequest: QueuedApiRequest,
        errorResponse: QueuedApiResponse.Error,
    ): Boolean {
        // With true the request keeps its current status and only the root's status is recomputed.
        return true
    }

    open suspend fun handleBadRequest(
        queuedApiRequest: QueuedApiRequest,
        badRequestResponse: QueuedApiResponse.BadRequest,
    ) : Boolean {
        // Same contract as handleError: true recomputes the root status, false marks the request
        // ERROR for a backoff retry.
        return true
    }


    /**
     * processQueue does nothing else for this result, so the status is unchanged and the request
     * stays in the queue for getNextInQueue to pick up again.
     */
    open suspend fun handleUnauthorized(
        queuedApiRequest: QueuedApiRequest,
        unauthorized: QueuedApiResponse.Unauthorized,
    ) {

    }

    /**
     * After this hook processQueue sets the connectivity flag to false, so the loop waits for
     * connectivity before fetching the next request.
     */
    open suspend fun handleNoConnection(
        queuedApiRequest: QueuedApiRequest,
        noConnection: QueuedApiResponse.NoConnection,
    ) {
        // empty implementation
    }

    /**
     * calculates the delay for request to be started in ms
     */
    open fun calculateRequestExecutionDelay(queuedRequest: QueuedApiRequest): Long {
        // delay is only should be calculated for failed requests
        if (queuedRequest.status != RequestStatus.TIME_OUT && queuedRequest.status != RequestStatus.ERROR) {
            // Any other status is executed immediately.
            return 0
        }

        // how much time elapsed between now and last request?
        val lastResponse = queuedRequest.lastResponse
        // Without a recorded response the elapsed time is 0, so the full backoff applies.
        val difference = if (lastResponse != null) DateTime().millis - lastResponse.millis else 0L

        // exponential backoff delay calculation
        val retryDelay = (
                (retryDelayBase * retryDelayMultiplier.pow(queuedRequest.attempt - 1)).toLong() * 1000)
            .coerceAtMost(maxDelayTime)

        // Example with defaults: attempt 3 gives 5 × 1.4² = 9.8, truncated to 9, so 9000 ms. If
        // the last response came 3000 ms ago the result is 6000 ms, and an older response gives 0.
        // From attempt 16 on the backoff exceeds 600000 ms and is capped there.
        val returnValue = maxOf(retryDelay - difference, 0)
        return returnValue
    }

    private suspend fun processQueue() {
        // first() reads the current connectivity value, while first { it } suspends until the flow
        // reports connected.
        if (!connectivityRepository.isConnected.first()) {
            logger.trace("wait for internet before processing queue")
            connectivityRepository.isConnected.first { it }
        }
        // Primes the channel; every later send happens at the end of the loop body.
        nextRequestChannel.send(getNextInQueue())

        for (request in nextRequestChannel) {
            // Send time and attempt count are stored before execution, so the attempt used for
            // backoff already counts this try when it fails.
            request.lastSent = DateTime()
            request.attempt = request.attempt + 1
            queueDao.update(request.toEntity())

            if (request.parentId == null) {
                logger.info("executing request ${request.id} with type ${request.type} (attempt: ${request.attempt})")
            } else {
                logger.info("executing request ${request.id} with type ${request.type} and parent id ${request.parentId} (attempt: ${request.attempt})")
            }

            // SocketTimeoutException must be caught before IOException, its superclass, or
            // timeouts would be treated as lost connections.
            val response = try {
                val dataPath = request.dataPath
                // File data replaces request.data before parsing; a missing, unreadable or
                // non-JSON file throws ParseQueuedRequestException, which is caught below as a
                // ParseFailure.
                if (!dataPath.isNullOrEmpty()) {
                    request.data = getRequestDataFromDataPath(dataPath)
                }
                val parsedRequest = try {
                    parseRequest(request)
                } catch (e: Exception) {
                    // Wrapping turns every parser exception into a ParseFailure instead of ending
                    // the loop.
                    throw ParseQueuedRequestException(e.message)
                }
                executeRequest(request, parsedRequest)
            } catch (e: SocketTimeoutException) {
                QueuedApiResponse.Timeout(request, null, null)
            } catch (e: IOException) {
                QueuedApiResponse.NoConnection.INSTANCE
            } catch (e: ParseQueuedRequestException) {
                QueuedApiResponse.ParseFailure(e)
            }

            // Stored in UTC; calculateRequestExecutionDelay only uses its millis, which do not
            // depend on the zone.
            request.lastResponse = DateTime().withZone(DateTimeZone.UTC)
            queueDao.update(request.toEntity())

            val requestInfo = "on request ${request.id} with type ${request.type}"
            // A result matching none of these branches is only timestamped; the loop moves on
            // without changing its status.
            when (response) {
                is QueuedApiResponse.Success -> {
                    logger.info("received success response (${response.data?.statusCode}) $requestInfo")
                    handleSuccess(request, response)
                    // Removes the request with its subtree and, for a child, recomputes the root
                    // status in one transaction.
                    deleteOrUpdateChildAndParentStatus(request, response.data)
                }

                is QueuedApiResponse.BadRequest -> {
                    logger.info("received bad request response (${response.data.statusCode}) $requestInfo")
                    if (handleBadRequest(request, response)) {
                        updateParentStatus(request, response.data)
                    } else {
                        // ERROR makes calculateRequestExecutionDelay apply backoff when the
                        // request is picked up again.
                        request.status = RequestStatus.ERROR
                        queueDao.update(request.toEntity())
                    }
                }

                is QueuedApiResponse.Error -> {
                    logger.error("received error response (${response.data?.statusCode}) $requestInfo")
                    if (handleError(request, response)) {
                        updateParentStatus(request, response.data)
                    } else {
                        request.status = RequestStatus.ERROR
                        queueDao.update(request.toEntity())
                    }
                }

                is QueuedApiResponse.Timeout -> {
                    logger.info("received timeout response (${response.data?.statusCode}) $requestInfo")
                    if (handleTimeout(request, response)) {
                        updateParentStatus(request, response.data)
                    } else {
                        request.status = RequestStatus.TIME_OUT
                        queueDao.update(request.toEntity())
                    }
                }

                is QueuedApiResponse.Unauthorized -> {
                    logger.info("received unauthorized response (${response.data.statusCode}) $requestInfo")
                    handleUnauthorized(request, response)
                }

                is QueuedApiResponse.NoConnection -> {
                    logger.info("received no connection response $requestInfo")
                    handleNoConnection(request, response)
                    // Makes the check at the end of the loop wait for connectivity before taking
                    // the next request.
                    connectivityRepository.setConnected(false)
                }

                is QueuedApiResponse.ParseFailure -> {
                    logger.error(
                        "failed parsing request ${request.id}, reason: ${response.cause.message}",
                        response.cause,
                        true
                    )
                    handleParseFailure(request, response)
                    // Only the tree's status is recomputed; the request row itself keeps its
                    // status.
                    updateParentStatus(request, null)
                }
            }

            // The count is read after handling, so requests added during execution keep the loop
            // going; stopSelf plus break ends processQueue.
            if (queueDao.countInQueue(queueType) != 0) {
                if (!connectivityRepository.isConnected.first()) {
                    logger.info("wait for internet connection before resuming processing queue")
                    connectivityRepository.isConnected.first { it }
                }
                nextRequestChannel.send(getNextInQueue())
            } else {
                logger.info("no more requests in queue $queueType, stopping service...")
                stopSelf()
                break
            }
        }
    }

    /**
     * delete a request with all its children
     */
    suspend fun deleteWithChildren(
        queuedRequest: QueuedApiRequest,
        number: Int = 0,
        isLast: Boolean,
    ) {
        // Depth-first: the node is deleted first, then its children are looked up by its id and
        // removed recursively. number is the depth, 0 for the starting node, and isLast marks the
        // last sibling; both only shape the log label.
        queueDao.delete(queuedRequest.toEntity())
        val d = if (number == 0) "deleted" else deletionLabel(number, isLast)
        logger.trace("$d request ${queuedRequest.type} (id: ${queuedRequest.id})")

        val queuedChildren = queueDao.getChildren(queuedRequest.id)
        queuedChildren.map { it.toApiRequest() }.forEachIndexed { index, child ->
            deleteWithChildren(child, number + 1, queuedChildren.size - 1 == index)
        }
    }

    /**
     * saves error logs with all its children
     *
     */
    suspend fun saveErrorLogs(
        queuedRequest: QueuedApiRequest,
        parentRequest: QueuedApiRequest,
        errorResponseData: ResponseData?,
        parentId: Long? = null,
    ) {


        // From updateParentStatus this is called as saveErrorLogs(root, updatedRequest, data), so
        // only updatedRequest's entry carries the response data, while every entry gets the
        // response body.
        val errorLog = ApiErrorLog.createLog(
            id = queuedRequest.id,
            queue = queueType,
            queuedRequest = queuedRequest,
            parentId = parentId,
            data = if (parentRequest.id == queuedRequest.id) errorResponseData else null, // data only for parent request
            responseBody = errorResponseData?.responseMessage
        )

        // The new row id becomes parentId for the children's logs, so the log tree mirrors the
        // queue tree, and the root's log has a null parentId.
        val newParentId = apiErrorLogDao.insert(
            ApiErrorLogEntity(
                errorLog.id,
                errorLog.parentId,
                errorLog.queue,
                errorLog.requestMethod,
                errorLog.requestBody.toString(),
                errorLog.responseCode,
                errorLog.responseHeaders,
                errorLog.responseBody,
                errorLog.timestamp.millis
            )
        )

        queueDao.getChildren(queuedRequest.id).map { it.toApiRequest() }.forEach { child ->
            saveErrorLogs(
                queuedRequest = child,
                parentRequest = parentRequest,
                errorResponseData = errorResponseData,
                parentId = newParentId)
        }
    }

    suspend fun updateParentStatus(
        updatedRequest: QueuedApiRequest,
        errorResponse: ResponseData?,
    ) {

        var parent: QueuedApiRequest = updatedRequest

        // Climbs the parentId chain, so the recomputed status always belongs to the root, whatever
        // level the request sits at.
        while (parent.parentId != null) {
            parent = queueDao.getById(parent.parentId!!).toApiRequest()
        }

        val db  = AppDatabase.getDatabase(this)


        db.withTransaction {

            // Child statuses are read as strings, so the checks below compare against string
            // literals.
            val queuedChildren = queueDao.getParentInfo(parent.id)

            // True only when there are children and every one is ERROR or TIMEOUT, for example two
            // children that are both ERROR.
            val shouldSaveErrorLog =  !queuedChildren.any {
                (it.status != "ERROR" && it.status != "TIMEOUT")
            } && queuedChildren.isNotEmpty()

            if (queuedChildren.isNotEmpty()) {

                var overallStatus = RequestStatus.SUCCESS

                // The first match wins, so the priority is PENDING, PROCESSING, TIMEOUT, ERROR,
                // then SUCCESS. For example, children SUCCESS, ERROR and PENDING give PENDING,
                // while SUCCESS and ERROR give ERROR.
                when {
                    queuedChildren.any { it.status == "PENDING" } -> {
                        overallStatus = RequestStatus.PENDING
                    }

                    queuedChildren.any { it.status == "PROCESSING" } -> {
                        overallStatus = RequestStatus.PROCESSING
                    }

                    queuedChildren.any { it.status == "TIMEOUT" } -> {
                        overallStatus = RequestStatus.TIME_OUT
                    }

                    queuedChildren.any { it.status == "ERROR" } -> {
                        overallStatus = RequestStatus.ERROR
                    }

                    else -> {
                    }
                }

                queueDao.updateParentRequest(
                    parent.id,
                    overallStatus.name,
                    DateTime().millis
                )

                logger.trace("updated parent request ${parent.type} to ${overallStatus.name}")

                if (shouldSaveErrorLog) {
                    saveErrorLogs(parent, updatedRequest, errorResponse)
                }
            } else {
                // A root without children is removed along with its whole subtree.
                deleteWithChildren(parent, isLast = false)
            }

        }
    }

    suspend fun deleteOrUpdateChildAndParentStatus(
        request: QueuedApiRequest,
        errorResponse: ResponseData?,
    ) {

        val parentId = request.parentId

        // A root request is deleted outright; a child's deletion and the status update of its tree
        // share one transaction.
        if (parentId == null) {
            deleteWithChildren(request, isLast = false)
        } else {
            val db = AppDatabase.getDatabase(this)
            db.withTransaction {
                deleteWithChildren(request, isLast = false)
                // The parent is read after the deletion, so the recomputation no longer sees the
                // removed request.
                updateParentStatus(queueDao.getById(parentId).toApiRequest(), errorResponse)
            }
        }
    }

    @Throws(ParseQueuedRequestException::class)
    fun getRequestDataFromDataPath(dataPath: String): JsonObject {
        val dataFile = File(dataPath)
        // Every failure path here throws ParseQueuedRequestException with the same message, which
        // processQueue reports as a ParseFailure.
        if (!dataFile.exists() || !dataFile.canRead()) {
            throw ParseQueuedRequestException("data could not be retrieved from path")
        }

        val fileString = dataFile.readText()
        try {
            if (isValidJson(fileString)) {
                // Gson's asJsonObject throws for valid JSON that is not an object; the catch below
                // turns that into the same exception.
                return JsonParser.parseString(fileString).asJsonObject
            }
        } catch (e: Exception) {
            throw ParseQueuedRequestException("data could not be retrieved from path")
        }
        throw ParseQueuedRequestException("data could not be retrieved from path")
    }



    override fun onCreate() {
        super.onCreate()
        // The logger and DAOs must be assigned before processQueue is launched, since it uses them
        // from its first step.
        logger = TaggedLogger(TAG)

        queueDao = AppDatabase.getDatabase(this).queueDao()
        apiErrorLogDao = AppDatabase.getDatabase(this).apiErrorLogDao()
        connectivityRepository = ConnectivityRepository.getInstance(this)
        // Runs on the IO dispatcher inside lifecycleScope, so processing is cancelled when the
        // service is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            processQueue()
        }
    }

    companion object {
        const val DEFAULT_RETRY_DELAY_BASE: Long = 5L
        /**
         * 600000 ms, that is ten minutes, compared directly with the millisecond backoff.
         */
        const val DEFAULT_MAX_DELAY_TIME: Long = 10L * 60000L

        const val DEFAULT_RETRY_DELAY_MULTIPLIER = 1.4f
    }
}

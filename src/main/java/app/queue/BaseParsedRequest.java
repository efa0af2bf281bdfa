/*
 * Sealed common supertype that limits parsed queued requests to the four permitted subclasses.
 */
package app.queue;

import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest;

public abstract sealed class BaseParsedRequest implements ParsedQueuedApiRequest
        permits EntityParsedRequest, ReceivedParsedRequest, AttachmentParsedRequest, DeletedParsedRequest {}

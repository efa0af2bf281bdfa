package app.chat

/** The server could not be reached; the upload is queued to be sent again later. */
object QueuedResult : UploadAppState()

package app.chat

/** No app state is stored for the driver (the server answers 404 or an empty body). */
object NoAppState : GetAppState()

package app.dorretro.bluetooth

/** State of the link to the Flexbox dongle, as DorretroDongle.stateView reports it. */
sealed class ConnectionEvent

/** Not connected (the start state, and after a disconnect or close). */
class DeviceEvent : ConnectionEvent()

/** An RFCOMM socket to the dongle is being opened. */
object ConnectingEvent : ConnectionEvent()

/** Connected; the dongle's lines are being read. */
object ConnectedEvent : ConnectionEvent()

/*
 * Defines an endless loop over the cloud_command table that confirms, runs, logs and removes one
 * command at a time, and sleeps while the table is empty.
 */
@file:JvmName("CommandHandlerJob")

package app.callback

import app.action.Action
import app.cloud.command.CloudCommandFactory
import app.log.LogLevel
import app.logging.Logger2
import app.ralbevan.AppCenterRalbeVanRepository
import com.google.gson.JsonObject
import com.renravik.drivers.service.CommandHandlerService
import kotlinx.coroutines.delay
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/** How long the job waits for the next command once the table is empty. */
private const val IDLE_MILLIS = 10_000L

/**
 * The job of CommandHandlerService, for as long as the service lives: the received cloud commands (table
 * cloud_command) are carried out one at a time, oldest first. Each is confirmed to the app center
 * (confirm_cloud_command), built by CloudCommandFactory and run, its outcome logged under its id; then it leaves
 * the table, also when it failed, so a failing command does not come back.
 */
suspend fun CommandHandlerService.handleCloudCommands() {
    val repository = AppCenterRalbeVanRepository.getInstance(this)
    while (true) {
        val command = dao.getOldest()
        if (command == null) {
            // delay suspends without blocking, and it is where cancelling the service's coroutine
            // stops an idle loop.
            delay(IDLE_MILLIS)
            continue
        }
        // The confirmation is enqueued before the command runs, so a command is confirmed even
        // when it then fails.
        repository.enqueue(this, repository.createRequest("confirm_cloud_command", JsonObject().apply {
            addProperty("message_id", command.commandId)
            // received_at goes out as ISO-8601 text in UTC, as DateTime.toString prints it.
            addProperty("received_at", DateTime(command.receivedAt, DateTimeZone.UTC).toString())
        }))
        try {
            val action: Action = CloudCommandFactory.parseCommand(command.commandId, command.command)
            action.execute(this)
            Logger2.log(command.commandId, LogLevel.INFO, "cloud command done: ${command.command}")
        } catch (e: Exception) {
            Logger2.log(command.commandId, LogLevel.ERROR, "cloud command failed: ${command.command}: ${e.message}")
        }
        // Reached after a success and after a caught failure alike; the next pass then reads the
        // next oldest command.
        dao.delete(command.commandId)
    }
}

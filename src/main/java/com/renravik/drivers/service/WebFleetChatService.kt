/*
 * Runs the WebFleet chat for as long as this service lives. On creation it obtains the SDK through
 * WebFleetChatRepository.initSdk and, if one is returned, starts ChatServiceStarter on an IO
 * coroutine. On destruction it obtains the SDK the same way and detaches the text message and
 * connection state callbacks before the base class tears down.
 */
package com.renravik.drivers.service

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.callback.ChatServiceStarter
import app.chat.WebFleetChatRepository
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.D2TApplication
import com.renravik.drivers.util.AppSettings
import com.obsatro.telematics.proconnectsdk.api.ProConnectSdk
import com.obsatro.telematics.proconnectsdk.commons.ErrorCodeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The [WebFleetChatService] handles the WebFleet chat through the [ProConnectSdk] while the service is running.
 */
class WebFleetChatService : LifecycleService() {

	override fun onCreate() {
		super.onCreate()
		val context = applicationContext as D2TApplication
		val chatMessageRepository = AppSettings.getChatRepository(this)
		val proConnectSdk = WebFleetChatRepository.initSdk(this)
		if (proConnectSdk == null) {
			AppLog.errorMessage("WebFleetChatService", "Could not start service because the WebFleet PRO.connect SDK couldn't be initialized, stopping service...")
			// Stopping here still leads to onDestroy, which calls initSdk again.
			stopSelf()
		} else {
			// lifecycleScope cancels this coroutine when the service is destroyed.
			lifecycleScope.launch(context = Dispatchers.IO) {
				ChatServiceStarter(
					proConnectSdk,
					chatMessageRepository,
					this@WebFleetChatService
				).start()
			}
		}
	}

	override fun onDestroy() {
		val proConnectSdk = WebFleetChatRepository.initSdk(this)
		try {
			if (proConnectSdk != null) {
				with(proConnectSdk) {
					this.textMessageClient.removeOnNewTextMessageCallback()
					this.connectionStatusClient.removeOnLinkConnectionStateChangedCallback()
				}
			}
		} catch (e: ErrorCodeException) {
			AppLog.errorMessage("WebFleetChatService", "Could not remove callbacks: ${e.errorCode}")
		}
		super.onDestroy()
		AppLog.debug("WebFleetChatService", "WebFleetChatService has been destroyed")
	}
}

/*
 * Starts TeltaLinService and collects its shared message flow for as long as this activity's
 * lifecycle scope lives. One line is prepended to a scrolling text view for each message.
 */
package com.renravik.drivers.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.renravik.drivers.teltalin.service.TeltaLinService
import kotlinx.coroutines.launch

/**
 * Debug screen of the ITS/FMS (TeltaLin) connection, dashboard button 34: starts TeltaLinService
 * and lists each message it receives, newest first, with its arrival time and size.
 */
class TeltaLinDebugActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val log = TextView(this)
        val scroll = ScrollView(this)
        scroll.addView(log)
        setContentView(scroll)
        title = "ITS FMS"
        startService(Intent(this, TeltaLinService::class.java))
        // The collection is cancelled with lifecycleScope when the activity is destroyed; this
        // activity never stops the service it started.
        lifecycleScope.launch {
            TeltaLinService.messageFlow.collect { message ->
                log.text = "${message.receivedAt}: ${message.data.size} bytes\n" + log.text
            }
        }
    }
}

package com.renravik.drivers.teltalin.ui

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.renravik.drivers.teltalin.service.TeltaLinService
import kotlinx.coroutines.launch
import kotlin.time.ExperimentalTime

/**
 * Debug screen of the driving assistant (opened from the dashboard menu): lists the raw messages
 * that TeltaLinService receives from the ITS-FMS back end, newest first.
 */
@OptIn(ExperimentalTime::class)
class TeltaLinDebugActivity : AppCompatActivity() {

    private lateinit var messages: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "TeltaLin"
        messages = TextView(this)
        setContentView(ScrollView(this).apply { addView(messages) })
        lifecycleScope.launch {
            TeltaLinService.messageFlow.collect { message ->
                messages.text = "${message.receivedAt}: ${message.data.size} bytes\n${messages.text}"
            }
        }
    }
}

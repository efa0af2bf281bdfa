package com.renravik.drivers.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Debug screen of the Dorretro (Flexbox) connection, opened from the connect-to-Flexbox menu.
 */
class DorretroDebugActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Dorretro debug"
    }
}

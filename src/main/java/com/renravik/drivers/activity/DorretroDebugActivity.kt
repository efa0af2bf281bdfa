/*
 * A spinner picks a message category, and showCategory swaps the one fragment in the container for
 * that category's page. Meanwhile a lifecycle-bound collector copies each state from the view
 * model into connectionState and launches a StatusUpdateCoroutine for it. The menu reads
 * connectionState when it is built. Its items hand the current category to the view model, hand
 * typed text to a CommandCallback, or start the reset coroutine. The category field ties these
 * together: showCategory sets it, and refresh asks for the category whose page was last put on
 * screen.
 */
package com.renravik.drivers.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.connection.ConnectionState2
import app.download.remote.DorretroRepository
import app.ui.DorretroDebugFragment
import com.renravik.drivers.activity.viewmodel.DorretroDebugViewModel
import com.renravik.drivers.model.DorretroMessageDetailCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nl.filogic.drivers.R

/**
 * Debug screen of the Dorretro (Flexbox) connection, opened from the connect-to-Flexbox menu:
 * shows the connection state, one page of dongle messages per category, and sends the dongle a
 * typed command, a new Bluetooth name or PIN, or a reset.
 */
class DorretroDebugActivity : AppCompatActivity() {

    /**
     * Set in onCreate from DorretroRepository.getInstance and null before that.
     */
    @JvmField
    var dorretroRepository: DorretroRepository? = null

    /**
     * Holds the last state the view model emitted, and onCreateOptionsMenu reads it to enable the
     * items.
     */
    @JvmField
    var connectionState: ConnectionState2 = ConnectionState2.DISCONNECTED

    private var statusView: TextView? = null

    val viewModel: DorretroDebugViewModel by viewModels()

    /**
     * Starts as FMS1 and changes only in showCategory, and MENU_REFRESH reloads this category.
     */
    private var category = DorretroMessageDetailCategory.FMS1

    /**
     * Returns null until onCreate has found the status view.
     */
    fun getStatusView(): TextView? = statusView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dorretro_debug)
        title = "Dorretro debug"
        dorretroRepository = DorretroRepository.getInstance(this)
        statusView = findViewById(R.id.status)

        // The spinner lists the titles in enum order, so a selected position indexes straight back
        // into categories.
        val categories = DorretroMessageDetailCategory.entries
        val spinner = findViewById<Spinner>(R.id.category_spinner)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, categories.map { it.title })
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // A Spinner also reports its initial selection once laid out, which is what puts the
            // first page into the empty container.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                showCategory(categories[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        // repeatOnLifecycle collects only while the screen is started, cancels the collection when
        // it stops and starts it again on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.dorretroState.collect { state ->
                    connectionState = state
                    // The status coroutine is launched in the collecting scope, so it is a child
                    // of the collection and is cancelled with it when the screen stops.
                    launch(block = StatusUpdateCoroutine(this@DorretroDebugActivity, state, null) as suspend CoroutineScope.() -> Unit)
                }
            }
        }
    }

    /** Shows the page of [newCategory] in place of the current one. */
    fun showCategory(newCategory: DorretroMessageDetailCategory) {
        // A request for the category already shown is ignored only when a page is in the
        // container. On the first spinner callback, FMS1 equals the starting value but the
        // container is still empty, so the page is added anyway.
        val current = supportFragmentManager.findFragmentById(R.id.dorretro_debug_container)
        if (current != null && newCategory == category) return
        category = newCategory
        // commitNow replaces the page at once, so the next findFragmentById already sees the new
        // fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.dorretro_debug_container, DorretroDebugFragment.newInstance(newCategory))
            .commitNow()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // All five items share one enabled flag, taken from connectionState at the moment the menu
        // is built.
        val connected = connectionState.connected
        menu.add(Menu.NONE, MENU_REFRESH, Menu.NONE, R.string.dorretro_debug_refresh).isEnabled = connected
        menu.add(Menu.NONE, MENU_COMMAND, Menu.NONE, R.string.dorretro_debug_command).isEnabled = connected
        menu.add(Menu.NONE, MENU_BT_NAME, Menu.NONE, R.string.dorretro_debug_bt_name).isEnabled = connected
        menu.add(Menu.NONE, MENU_BT_PIN, Menu.NONE, R.string.dorretro_debug_bt_pin).isEnabled = connected
        menu.add(Menu.NONE, MENU_RESET, Menu.NONE, R.string.dorretro_debug_reset).isEnabled = connected
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The three text items differ only in their CommandCallback kind (0 for MENU_COMMAND, 1
        // for MENU_BT_NAME, 2 for MENU_BT_PIN), and each dialog takes the item's own title.
        when (item.itemId) {
            MENU_REFRESH -> viewModel.refresh(category)
            MENU_COMMAND -> askInput(item.title, CommandCallback(this, 0))
            MENU_BT_NAME -> askInput(item.title, CommandCallback(this, 1))
            MENU_BT_PIN -> askInput(item.title, CommandCallback(this, 2))
            // The reset runs in the activity's lifecycle scope, so it is cancelled if the activity
            // is destroyed.
            MENU_RESET -> lifecycleScope.launch(block = DorretroResetCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true marks the item handled, while unknown ids have already gone to the
        // superclass.
        return true
    }

    /** Asks for one line of text; OK hands it to [callback]. */
    private fun askInput(title: CharSequence?, callback: CommandCallback) {
        // Cancel or dismissing the dialog never calls the callback, and OK passes the text exactly
        // as typed, possibly empty.
        val input = EditText(this)
        AlertDialog.Builder(this)
            .setTitle(title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback.invoke(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        /**
         * These item ids connect onCreateOptionsMenu with onOptionsItemSelected, so they must stay
         * distinct.
         */
        const val MENU_REFRESH = 1
        const val MENU_COMMAND = 2
        const val MENU_BT_NAME = 3
        const val MENU_BT_PIN = 4
        const val MENU_RESET = 5

        /** The text of [state] in the status line. */
        @JvmStatic
        fun labelRes(state: ConnectionState2): Int = when (state) {
            // The when has no else and is exhaustive over ConnectionState2, so a new state won't
            // compile until it gets a label. CONNECTING and BLUETOOTH_CONNECTION share one label.
            ConnectionState2.DISCONNECTED -> R.string.dorretro_state_disconnected
            ConnectionState2.BLUETOOTH_TURNED_OFF -> R.string.dorretro_state_bluetooth_off
            ConnectionState2.DISCOVERING -> R.string.dorretro_state_discovering
            ConnectionState2.CONNECTING, ConnectionState2.BLUETOOTH_CONNECTION -> R.string.dorretro_state_connecting
            ConnectionState2.CONNECTED -> R.string.dorretro_state_connected
            ConnectionState2.DOWNLOADING -> R.string.dorretro_state_downloading
            ConnectionState2.UPDATING -> R.string.dorretro_state_updating
        }
    }
}

/*
 * onCreate binds the five views through Binding and wires the button to send. send checks the
 * fields and parses date and time into one Joda DateTime. When that works, it serializes an
 * EtaMessage with Gson into an EventHubMessage of feed type ETA and hands it to
 * EventHubQueueService. Every outcome (a missing field, a bad format or a queued message) is
 * reported only by a short toast.
 */
package com.renravik.drivers.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.DataFeedType;

import com.renravik.drivers.eventhub.EventHubQueueService;
import com.renravik.drivers.eventhub.model.EventHubMessage;
import com.renravik.drivers.model.EtaMessage;
import com.renravik.drivers.util.AppSettings;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import nl.filogic.drivers.R;

/**
 * Debug screen (the debug menu's "ETA test"): a remaining distance, destination, ETA date and time typed by
 * hand go to the Event Hub queue as an ETA message, as the navigation's ETA does.
 */
public class EtaDebugActivity extends AppCompatActivity {

    /** The screen's input fields (layout activity_eta_debug). */
    public static final class Binding {
        public final EditText distanceInput;
        public final EditText destinationInput;
        public final EditText dateInput;
        public final EditText timeInput;
        public final Button sendButton;

        /**
         * A view whose id is absent from the content view leaves its field null.
         */
        Binding(View root) {
            distanceInput = root.findViewById(R.id.distance_input);
            destinationInput = root.findViewById(R.id.destination_input);
            dateInput = root.findViewById(R.id.date_input);
            timeInput = root.findViewById(R.id.time_input);
            sendButton = root.findViewById(R.id.send_button);
        }
    }

    private Binding binding;

    /**
     * Returns null until onCreate has run.
     */
    public Binding binding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eta_debug);
        // Binding is built after setContentView, because before it the content view holds none of
        // these ids.
        binding = new Binding(findViewById(android.R.id.content));
        binding.sendButton.setOnClickListener(view -> send());
    }

    /** The fields are checked in order, and the first empty one shows its toast and stops the send. */
    private void send() {
        if (binding.distanceInput.getText() == null || binding.distanceInput.getText().length() == 0) {
            Toast.makeText(this, "Afstand in meters is leeg", Toast.LENGTH_SHORT).show();
        } else if (binding.destinationInput.getText() == null || binding.destinationInput.getText().length() == 0) {
            Toast.makeText(this, "Bestemming is leeg", Toast.LENGTH_SHORT).show();
        } else if (binding.dateInput.getText() == null || binding.dateInput.getText().length() == 0) {
            Toast.makeText(this, "ETA datum is leeg", Toast.LENGTH_SHORT).show();
        } else if (binding.timeInput.getText() == null || binding.timeInput.getText().length() == 0) {
            Toast.makeText(this, "ETA tijd is leeg", Toast.LENGTH_SHORT).show();
        } else {
            // The distance is parsed as a long from the text, and the empty case was already
            // stopped above.
            long distance = Long.parseLong(binding.distanceInput.getText().toString());
            String destination = binding.destinationInput.getText().toString();
            String date = binding.dateInput.getText().toString();
            String time = binding.timeInput.getText().toString();
            DateTime datetime = null;
            // Joda's parseDateTime throws IllegalArgumentException for text that misses the
            // pattern or for an impossible value such as month 13. A successful parse lands in the
            // default time zone.
            try {
                // Date and time are joined with one space, so the date field must hold dd-MM-yyyy and the time
                // field HH:mm:ss for the pattern to match.
                datetime = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss").parseDateTime(date + " " + time);
            } catch (Exception ignored) {
                Toast.makeText(this, "ETA voldoet niet aan het juiste formaat: dd-MM-yyyy HH:mm:ss", Toast.LENGTH_SHORT).show();
            }
            // A failed parse leaves datetime null, so after the format toast nothing is queued or confirmed.
            if (datetime != null) {
                // DateTime.now() stamps the moment of sending, so two sends of the same input
                // differ in that value.
                EtaMessage etaMessage = new EtaMessage(datetime, DateTime.now(), distance, 0.0, 0.0, destination, false);
                // Gson serializes the EtaMessage, and toJsonTree().getAsJsonObject() yields the
                // object that the EventHubMessage carries as its ETA payload.
                EventHubMessage message = new EventHubMessage(this, DataFeedType.ETA, AppSettings.gson.toJsonTree(etaMessage).getAsJsonObject());
                // The message is only queued here, so the "ETA verzonden" toast confirms queuing, not delivery.
                EventHubQueueService.enqueue(this, message);
                Toast.makeText(this, "ETA verzonden", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Shows incoming chat messages as a centred, non-focusable system overlay that is owned by the
 * overlay message service. The constructor adds the root to the window manager before inflating
 * overlay_message into it. It then renders the messages as HTML-escaped, linkified text and can
 * read the newest message aloud. It also wires two buttons that close the overlay and stop the
 * service. When more than one message is pending in AppSettings.chatMessages, all of them are
 * listed; otherwise the single passed message goes through a string template. close() removes the
 * window and shuts down any speech engine.
 */
package app.overlay;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renravik.drivers.activity.MainActivity;
import com.renravik.drivers.model.ChatMessage;
import com.renravik.drivers.service.OverlayMessageServiceKt;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import nl.filogic.drivers.R;

public final class MessageOverlayView extends View
{
    public final Context context;
    public final FrameLayout rootLayout;
    public final String viewTarget;
    public final WindowManager windowManager;

    public TextToSpeech tts;

    public MessageOverlayView(OverlayMessageServiceKt overlayMessageServiceKt, ChatMessage chatMessage, String viewTarget)
    {
        super(overlayMessageServiceKt);
        this.context = overlayMessageServiceKt;
        this.viewTarget = viewTarget;

        rootLayout = new FrameLayout(context);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        // Unlike the draggable bubbles, this overlay is always centred, and no position is saved
        // for it.
        params.gravity = Gravity.CENTER;

        windowManager = (WindowManager) overlayMessageServiceKt.getSystemService(Context.WINDOW_SERVICE);
        // This addView has no try block, so a failure here propagates out of the constructor.
        windowManager.addView(rootLayout, params);

        LayoutInflater layoutInflater = (LayoutInflater) overlayMessageServiceKt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.overlay_message, rootLayout);

        TextView messageTextView = (TextView) rootLayout.findViewById(R.id.txt_message);
        TextView titleTextView = (TextView) rootLayout.findViewById(R.id.txt_title);

        SpannableString spannableString;

        // A count of exactly one, or zero, takes the template path and shows only the passed
        // chatMessage.
        if (AppSettings.chatMessages.size() > 1)
        {
            String messageBody = "";

            for (Pair<Long, ChatMessage> message : AppSettings.chatMessages)
            {
                // Sender and content are HTML-escaped before the italic timestamp markup is added;
                // for example, a message sent at 09:30 by S containing a<b becomes "[<i>09:30
                // S</i>] a&lt;b".
                messageBody += "[<i>" + message.second.getTimeSent().toString("HH:mm") + " " + TextUtils.htmlEncode(String.valueOf(message.second.getSender())) + "</i>] " + TextUtils.htmlEncode(String.valueOf(message.second.getContent())) + "\n";
            }

            // This also converts any newlines inside the message content, because Html.fromHtml
            // would otherwise collapse raw newlines into spaces.
            messageBody = messageBody.replace("\n", "<br />");
            spannableString = new SpannableString(Html.fromHtml(messageBody));
        }
        else
        {
            // The content is escaped first and the line breaks are added afterwards, so the
            // inserted <br /> tags stay as markup.
            String messageBody = TextUtils.htmlEncode(chatMessage.getContent()).replace("\n", "<br />");

            String template = overlayMessageServiceKt.getString(R.string.chat_message_template);
            String messageString = String.format(template, messageBody, TextUtils.htmlEncode(String.valueOf(chatMessage.getSender())));
            spannableString = new SpannableString(Html.fromHtml(messageString));
        }

        // The title's plural form is chosen from the number of pending messages.
        titleTextView.setText(getResources().getQuantityString(R.plurals.dialog_new_message_title, AppSettings.chatMessages.size()));

        Context context = getContext();

        String messageId = "pref_tts_messages";
        // Read aloud only when the pref_tts_messages preference is on, which defaults to off.
        boolean canRead = PreferencesUtil.getBoolean2(context, messageId, false);

        // Speech always covers only the passed chatMessage, even when several messages are listed.
        // Its HTML is rendered and flattened to plain text so tags and entities are not spoken.
        if (canRead)
        {
            String messageBody = TextUtils.htmlEncode(chatMessage.getContent()).replace("\n", "<br />");

            String template = overlayMessageServiceKt.getString(R.string.chat_message_template);
            String messageString = String.format(template, messageBody, TextUtils.htmlEncode(String.valueOf(chatMessage.getSender())));
            SpannableString spannableString2 = new SpannableString(Html.fromHtml(messageString));

            String speak = spannableString2.toString();
            // The engine initialises asynchronously, and TtsInitListener reads tts back from this
            // view once initialisation is done.
            tts = new TextToSpeech(getContext(), new TtsInitListener(this, speak));
        }

        // URLs, email addresses and phone numbers in the displayed text become links, and
        // LinkMovementMethod makes them clickable.
        Linkify.addLinks(spannableString, Linkify.ALL);

        messageTextView.setText(spannableString);
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

        Button dismissButton = (Button) rootLayout.findViewById(R.id.btn_dismiss);
        Button viewButton = (Button) rootLayout.findViewById(R.id.btn_view);

        // Without a target only the Dismiss button remains, because the View button needs a target
        // to use as the intent action.
        if (viewTarget == null)
        {
            viewButton.setVisibility(View.GONE);
        }

        // View opens the main screen on the target (e.g. the inbox); both buttons then close the
        // overlay and its service.
        viewButton.setOnClickListener(v -> {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction(viewTarget);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            close();
            overlayMessageServiceKt.stopSelf();
        });
        dismissButton.setOnClickListener(v -> {
            close();
            overlayMessageServiceKt.stopSelf();
        });
    }

    /**
     * When removeView throws IllegalArgumentException, the error is logged and the shutdown call
     * in the same block is not reached.
     */
    public void close()
    {
        try
        {
            windowManager.removeView(rootLayout);

            if (tts != null)
            {
                tts.shutdown();
            }
        }
        catch (IllegalArgumentException e)
        {
            AppLogger.errorWithException("OVERLAY_MESSAGE_SERVICE", "failed removing message overlay from window", e, false);
        }
    }
}

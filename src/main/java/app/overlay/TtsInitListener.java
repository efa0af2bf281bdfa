/*
 * TextToSpeech init callback for MessageOverlayView. Once the engine reports success it sets the
 * fixed nl-NL locale and speaks the stored message, with QUEUE_FLUSH dropping anything already
 * queued. A missing or unsupported language, or a failed init, is only logged, and nothing is
 * spoken. It reads the overlay's tts field, which is assigned from the constructor call that
 * registers this listener.
 */
package app.overlay;

import android.speech.tts.TextToSpeech;

import com.renravik.drivers.util.AppLogger;

import java.util.Locale;

/**
 * The text to speech initialisation listener.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener
{
    public final String message;
    public final MessageOverlayView overlay;
    public TtsInitListener(MessageOverlayView messageOverlayView, String string)
    {
        this.overlay = messageOverlayView;
        message = string;
    }

    @Override
    public void onInit(int status)
    {
        if (status == TextToSpeech.SUCCESS)
        {
            int result = overlay.tts.setLanguage(new Locale("nl", "NL"));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
            {
                AppLogger.info("TTS", "This Language is not supported");
            }
            else
            {
                overlay.tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
        else
        {
            AppLogger.info("TTS", "Initilization Failed!");
        }
    }
}

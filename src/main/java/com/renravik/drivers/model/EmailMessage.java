/*
 * Gathers an email's sender, recipients, subject, body and Base64 attachments for serialization
 * under the SerializedName keys. Attachments are appended through addAttachment. Every
 * addPhotoAttachments overload ends in the five-argument form, which turns the photos stored under
 * the given keys into Base64 JPEG attachments.
 */
package com.renravik.drivers.model;

import android.text.TextUtils;
import android.content.Context;

import androidx.collection.ArrayMap;

import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.GlobalHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;



import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class EmailMessage {

    /**
     * The lists are stored as passed, so attachments must be non-null and accept add for
     * addAttachment to work.
     */
    public EmailMessage(String from, List<String> to, String subject, String body, List<EmailBase64Attachment> attachments) {
        this.from = from;
        recipients = to;
        this.subject = subject;
        this.body = body;
        this.attachments = attachments;
    }

    public void addAttachment(String content, String mimeType, String filename) {
        EmailBase64Attachment emailBase64Attachment = new EmailBase64Attachment(content, mimeType, filename);
        attachments.add(emailBase64Attachment);
    }

    public void addPhotoAttachments(Context context, ArrayMap<String, String> photoPaths, String... keys) {
        // Defaults to quality 4 and the name part "foto".
        addPhotoAttachments(context, 4, "foto", photoPaths, keys);
    }

    public void addPhotoAttachments(Context context, String append, ArrayMap<String, String> photoPaths, String... keys) {
        addPhotoAttachments(context, 4, append, photoPaths, keys);
    }

    /**
     * Keys whose entry is missing, null or empty are skipped; each string returned by
     * GlobalHelper.getPhotoPathsBase64 becomes one attachment.
     */
    public void addPhotoAttachments(Context context, int quality, String append, ArrayMap<String, String> photoPaths, String... keys) {
        for (String key : keys) {
            if (!TextUtils.isEmpty(photoPaths.get(key))) {
                ArrayList<String> paths = GlobalHelper.getPhotoPathsBase64(quality, photoPaths.get(key));
                if (!paths.isEmpty()) {
                    for (String path : paths) {
                        // Newlines, tabs and spaces are stripped from the Base64 text. The file
                        // name joins mobile id, suffix and current millis, e.g. mobile id 7 with
                        // suffix "foto" gives 7_foto_<millis>.jpg.
                        addAttachment(path.replaceAll("[\\n\\t ]", ""), "image/jpeg", String.format(Locale.getDefault(), "%s_%s_%d.jpg", AppPreferences.getMobileId(context), append, new DateTime().getMillis()));
                    }
                }
            }
        }
    }

    public List<EmailBase64Attachment> getAttachments() {
        return attachments;
    }

    public String getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public String getSubject() {
        return subject;
    }

    @SerializedName("sendToMails")
    private final List<String> recipients;
    @SerializedName("sendFromMail")
    private final String from;
    @SerializedName("attachments")
    private final List<EmailBase64Attachment> attachments;
    @SerializedName("subject")
    private final String subject;
    @SerializedName("body")
    private final String body;
}

/*
 * Rebuilds one of many parcelable types from a Parcel, with the type chosen once by the int passed
 * to the constructor and stored in a. createFromParcel and newArray switch on that same value, so
 * each number from 0 to 28 must name the same class in both, and any other number yields
 * IntentParcel in both. Most cases hand the parcel to the target's own constructor, while the rest
 * read fields inline, so their read order is the wire format. Case 28 and the default branch read
 * a length-framed record of tagged fields through BoolParser instead of fixed positions.
 */
package android.support.v4.media;

import entities.ParcelableEntity;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.versionedparcelable.ParcelImpl;

import app.cardauth.BaseMessage;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import intents.PendingIntentParcel;

import parsing.BoolParser;

import layouts.Case6Continuation;
import layouts.ParcelableCalendar;

import java.util.ArrayList;

import widgets.ForwardContinuation;

import screens.BaseActivity;

import utils.StringUtils;

import lines.LineSequence;

import trips.LoadTripsTask;

import states.ParcelableFrame;
import states.ParcelableInfo;
import states.ParcelableState;
import states.ParcelableConfig;
import states.ClientCallback;
import states.FetchBlocksRequest;

public final class a_2 implements Parcelable.Creator {
    // Selects which parcelable type this creator reads and allocates.
    public final int a;

    /**
     * One instance serves one type; for example a_2(3) unparcels RatingCompat objects and
     * allocates RatingCompat arrays.
     */
    public a_2(int kind) {
        a = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int kind = a;
        // Only the default branch assigns intent; if its framed record has no field 1,
        // IntentParcel is built with null.
        Intent intent = null;
        switch (kind) {
            case 0:
                return new MediaBrowserCompat$MediaItem(parcel);
            case 1:
                // Captured because the platform getMediaUri fallback below exists only from API
                // 23.
                int sdkVersion = Build.VERSION.SDK_INT;
                // The compat description is built by first letting the platform MediaDescription
                // creator consume the data, then copying its fields.
                Object raw = MediaDescription.CREATOR.createFromParcel(parcel);
                MediaDescriptionCompat description;
                if (raw != null) {
                    MediaDescription mediaDesc = (MediaDescription)raw;

                    String mediaId = mediaDesc.getMediaId();
                    CharSequence title = mediaDesc.getTitle();
                    CharSequence subtitle = mediaDesc.getSubtitle();
                    CharSequence desc = mediaDesc.getDescription();
                    Bitmap iconBitmap = mediaDesc.getIconBitmap();
                    Uri iconUri = mediaDesc.getIconUri();
                    Bundle extras = mediaDesc.getExtras();
                    Uri mediaUri = null;

                    if (extras != null) {
                        // The class loader is set before getParcelable so the Uri stored in the
                        // extras can be unparcelled.
                        extras.setClassLoader(BaseMessage.class.getClassLoader());
                        mediaUri = (Uri)extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                    }
                    if (mediaUri != null) {
                        // When the bundle holds only the URI key and the null-bundle flag, it
                        // existed just to carry the URI, so extras becomes null; otherwise both
                        // helper keys are removed so only caller data remains. Example:
                        // {MEDIA_URI, NULL_BUNDLE_FLAG} gives null, while {MEDIA_URI, "x"} gives
                        // {"x"}.
                        if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2)
                            extras = null;
                        else {
                            extras.remove("android.support.v4.media.description.MEDIA_URI");
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                        }
                    }
                    // With no URI in the extras, API 23 and later read it from the platform
                    // object; earlier versions leave it null.
                    if (mediaUri == null) {
                        if (sdkVersion >= 23)
                            mediaUri = mediaDesc.getMediaUri();
                        else
                            mediaUri = null;
                    }
                    description = new MediaDescriptionCompat(mediaId, title, subtitle, desc, iconBitmap, iconUri, extras, mediaUri);
                    // The platform object that was read is kept on the result as well.
                    description.j0 = raw;
                } else {
                    // A null from the platform creator yields a null description rather than an
                    // exception.
                    description = null;
                }
                return description;
            case 2:
                return new MediaMetadataCompat(parcel);
            case 3:
                // Style is read before value, and this order must match the order in which they
                // were written.
                int ratingStyle = parcel.readInt();
                float ratingValue = parcel.readFloat();
                return new RatingCompat(ratingStyle, ratingValue);
            case 4:
                return new MediaSessionCompat$QueueItem(parcel);
            case 5:
                MediaSessionCompat$ResultReceiverWrapper session = new MediaSessionCompat$ResultReceiverWrapper();
                // The wrapper only carries the ResultReceiver rebuilt by the platform creator.
                session.a = ResultReceiver.CREATOR.createFromParcel(parcel);
                return session;
            case 6:
                Parcelable parcelable = parcel.readParcelable(null);
                return new MediaSessionCompat$Token(parcelable);
            case 7:
                ParcelableVolumeInfo session2 = new ParcelableVolumeInfo();
                // Five ints are read into a, c, d, e and b in that order; this sequence, not the
                // field order, is the wire format and must match how they were written.
                session2.a = parcel.readInt();
                session2.c = parcel.readInt();
                session2.d = parcel.readInt();
                session2.e = parcel.readInt();
                session2.b = parcel.readInt();
                return session2;
            case 8:
                return new PlaybackStateCompat(parcel);
            case 9:
                return new ParcelableEntity(parcel);
            case 10:
                return new intents.ParcelableItem(parcel);
            case 11:
                StringUtils.checkNotNullParameter(parcel, "inParcel");
                // The sender is read with IntentSender's loader and passed through checkNotNull
                // before the cast, while the fill-in Intent is cast without a check; two ints
                // follow in this order.
                Parcelable senderParcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                StringUtils.checkNotNull(senderParcelable);
                IntentSender sender = (IntentSender)senderParcelable;
                Intent senderIntent = (Intent)parcel.readParcelable(Intent.class.getClassLoader());
                int canceledFlag = parcel.readInt();
                int allowedFlags = parcel.readInt();
                return new PendingIntentParcel(sender, senderIntent, canceledFlag, allowedFlags);
            case 12:
                ForwardContinuation cont = new ForwardContinuation(parcel);
                // The constructor consumes its own fields first; one trailing byte follows, and
                // any nonzero value reads as true.
                cont.enabled = parcel.readByte() != 0;
                return cont;
            case 13:
                LineSequence cont2 = new LineSequence(parcel);
                // One int follows whatever the constructor read.
                cont2.value = parcel.readInt();
                return cont2;
            case 14:
                StringUtils.checkNotNullParameter(parcel, "inParcel");
                return new LoadTripsTask(parcel);
            case 15:
                return new states.ParcelableRecord(parcel);
            case 16:
                return new ParcelableFrame(parcel);
            case 17:
                return new ParcelableInfo(parcel);
            case 18:
                return new ClientCallback(parcel);
            case 19:
                return new FetchBlocksRequest(parcel);
            case 20:
                return new ParcelableState(parcel);
            case 21:
                return new ParcelableConfig(parcel);
            case 22:
                layouts.ParcelableRange range = new layouts.ParcelableRange();
                range.start = parcel.readInt();
                range.end = parcel.readInt();
                // Booleans travel as ints and only 1 means true; 0, 2 or -1 all read as false.
                range.reversed = parcel.readInt() == 1;
                return range;
            case 23:
                Case6Continuation cont3 = new Case6Continuation();
                cont3.position = parcel.readInt();
                cont3.direction = parcel.readInt();
                cont3.marked = parcel.readInt() == 1;
                // A count precedes the array; with a count of 0 or less, values is left unassigned
                // and no array data is read, so the writer must leave the array out in that case
                // too.
                int listSize = parcel.readInt();
                if (listSize > 0) {
                    cont3.values = new int[listSize];
                    parcel.readIntArray(cont3.values);
                }
                return cont3;
            case 24:
                ParcelableCalendar calendar = new ParcelableCalendar();
                calendar.position = parcel.readInt();
                calendar.visiblePosition = parcel.readInt();
                calendar.offsetCount = parcel.readInt();
                // Same count-then-array pattern as case 23, done twice: offsets and then lookup
                // each get their own count.
                if (calendar.offsetCount > 0) {
                    calendar.offsets = new int[calendar.offsetCount];
                    parcel.readIntArray(calendar.offsets);
                }
                calendar.lookupCount = parcel.readInt();
                if (calendar.lookupCount > 0) {
                    calendar.lookup = new int[calendar.lookupCount];
                    parcel.readIntArray(calendar.lookup);
                }
                // Three flags follow the arrays, and each is true only when its int is 1.
                calendar.reversed = parcel.readInt() == 1;
                calendar.fromEnd = parcel.readInt() == 1;
                calendar.rtl = parcel.readInt() == 1;
                // The list is read with Case6Continuation's class loader so its elements can be
                // rebuilt as that type.
                calendar.items = parcel.readArrayList(Case6Continuation.class.getClassLoader());
                return calendar;
            case 25:
                return new assets.ParcelableAsset(parcel);
            case 26:
                return new ParcelImpl(parcel);
            case 27:
                // The constructor reads the leading part; six more values follow in this order:
                // string, float, int flag, string and two ints.
                BaseActivity activity = new BaseActivity(parcel);
                activity.text = parcel.readString();
                activity.ratio = parcel.readFloat();
                activity.enabled = parcel.readInt() == 1;
                activity.label = parcel.readString();
                activity.start = parcel.readInt();
                activity.end = parcel.readInt();
                return activity;
            case 28:
                // The returned value acts as the absolute end offset of the record: fields are
                // read while dataPosition is below it, and checkEnd compares against it
                // afterwards.
                int size = BoolParser.readObjectEnd(parcel);

                // Fields missing from the record keep these defaults, null or 0, and are passed to
                // GoogleSignInAccount as they are.
                String id = null;
                Uri uri = null;
                String idToken = null;
                ArrayList scopes = null;
                String email = null;
                String givenName = null;
                String familyName = null;
                String serverAuthCode = null;
                String phoneNumber = null;
                String avatarUrl = null;
                long expirationTime = 0;
                int versionCode = 0;

                // Fields are tagged with their id; unknown ids are skipped.
                while (parcel.dataPosition() < size) {
                    int val = parcel.readInt();
                    // Only the low 16 bits of the header int are compared as the field id, while
                    // the whole header is handed to the reader; for example, a header whose low 16
                    // bits are 3 fills email.
                    switch ((char)val) {
                        case 1:
                            versionCode = BoolParser.readInt(val, parcel);
                            break;
                        case 2:
                            id = BoolParser.readString(val, parcel);
                            break;
                        case 3:
                            email = BoolParser.readString(val, parcel);
                            break;
                        case 4:
                            givenName = BoolParser.readString(val, parcel);
                            break;
                        case 5:
                            familyName = BoolParser.readString(val, parcel);
                            break;
                        case 6:
                            uri = (Uri)BoolParser.readParcelable(parcel, val, Uri.CREATOR);
                            break;
                        case 7:
                            idToken = BoolParser.readString(val, parcel);
                            break;
                        case 8:
                            expirationTime = BoolParser.readLong(val, parcel);
                            break;
                        case 9:
                            serverAuthCode = BoolParser.readString(val, parcel);
                            break;
                        case 10:
                            // Scopes are a typed list rebuilt with Scope.CREATOR.
                            scopes = BoolParser.readTypedList(parcel, val, Scope.CREATOR);
                            break;
                        case 11:
                            phoneNumber = BoolParser.readString(val, parcel);
                            break;
                        case 12:
                            avatarUrl = BoolParser.readString(val, parcel);
                            break;
                        default:
                            BoolParser.skipField(val, parcel);
                            break;
                    }
                }

                // Checks the final position against size, the end taken from readObjectEnd.
                BoolParser.checkEnd(size, parcel);
                GoogleSignInAccount signIn = new GoogleSignInAccount(versionCode, id, email, givenName, familyName, uri, idToken, expirationTime, serverAuthCode, scopes, phoneNumber, avatarUrl);
                return signIn;
            default:
                // Same framing as case 28, but only field id 1, an Intent, is read, and every
                // other field is skipped.
                int size2 = BoolParser.readObjectEnd(parcel);
                while (parcel.dataPosition() < size2) {
                    int val = parcel.readInt();
                    if ((char)val != 1)
                        BoolParser.skipField(val, parcel);
                    else
                        intent = (Intent)BoolParser.readParcelable(parcel, val, Intent.CREATOR);
                }
                BoolParser.checkEnd(size2, parcel);
                return new app.ipc.IntentParcel(intent);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Must list the same types in the same order as createFromParcel, since the platform asks
        // the same creator for both objects and arrays.
        switch (a) {
            case 0:
                return new MediaBrowserCompat$MediaItem[i];
            case 1:
                return new MediaDescriptionCompat[i];
            case 2:
                return new MediaMetadataCompat[i];
            case 3:
                return new RatingCompat[i];
            case 4:
                return new MediaSessionCompat$QueueItem[i];
            case 5:
                return new MediaSessionCompat$ResultReceiverWrapper[i];
            case 6:
                return new MediaSessionCompat$Token[i];
            case 7:
                return new ParcelableVolumeInfo[i];
            case 8:
                return new PlaybackStateCompat[i];
            case 9:
                return new ParcelableEntity[i];
            case 10:
                return new intents.ParcelableItem[i];
            case 11:
                return new PendingIntentParcel[i];
            case 12:
                return new ForwardContinuation[i];
            case 13:
                return new LineSequence[i];
            case 14:
                return new LoadTripsTask[i];
            case 15:
                return new states.ParcelableRecord[i];
            case 16:
                return new ParcelableFrame[i];
            case 17:
                return new ParcelableInfo[i];
            case 18:
                return new ClientCallback[i];
            case 19:
                return new FetchBlocksRequest[i];
            case 20:
                return new ParcelableState[i];
            case 21:
                return new ParcelableConfig[i];
            case 22:
                return new layouts.ParcelableRange[i];
            case 23:
                return new Case6Continuation[i];
            case 24:
                return new ParcelableCalendar[i];
            case 25:
                return new assets.ParcelableAsset[i];
            case 26:
                return new ParcelImpl[i];
            case 27:
                return new BaseActivity[i];
            case 28:
                return new GoogleSignInAccount[i];
        }
        // Reached for any value of a outside 0 to 28, matching the default branch above.
        return new app.ipc.IntentParcel[i];
    }
}

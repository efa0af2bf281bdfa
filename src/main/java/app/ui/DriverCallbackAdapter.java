/*
 * Wraps one method as a one-argument function, with kind choosing the target on the receiver
 * object: a chat message click on ChatFragmentViewModel, a file click on DocumentCategoryFragment
 * (kinds 1 and 2), a lost vehicle on TeltaLinService, or turning a Cursor row into a JSON string.
 * The super call records the declaring class, method name and signature for the kind, and invoke
 * casts both the receiver and the argument to match.
 */
package app.ui;

import android.database.Cursor;

import app.builders.OptionsReader;
import app.collections.Function1Base;
import app.collections.ResultHolder;
import app.functions.Function1;
import app.json.AnswerOption;
import app.json.AnswerOptions;
import app.json.JsonNull;
import app.lang.Unit;
import app.parser.JsonStringParser;
import app.runtime.StringUtils;

import com.renravik.drivers.fragment.viewmodel.ChatFragmentViewModel;
import com.renravik.drivers.teltalin.model.TeltaLinVehicleConfiguration;
import com.renravik.drivers.teltalin.service.TeltaLinService;
import com.renravik.drivers.logging.UploadLogWorker;
import com.renravik.drivers.model.ChatMessage;
import com.renravik.drivers.model.Document;

import java.io.File;

public final class DriverCallbackAdapter extends Function1Base implements Function1 {
    public final int kind;

    // kind selects which method of the receiver this reference points to
    public DriverCallbackAdapter(Object obj, int kind) {
        // Each nested ternary tests kind from 1 up to 4: kind 3 reaches TeltaLinService and
        // "onVehicleLost", kind 4 reaches UploadLogWorker and "cursorToJson", and kind 0 falls
        // through to ChatFragmentViewModel.
        super(1, obj, kind != 1 ? kind != 2 ? kind != 3 ? kind != 4 ? ChatFragmentViewModel.class : UploadLogWorker.class : TeltaLinService.class : DocumentCategoryFragment.class : DocumentCategoryFragment.class, kind != 1 ? kind != 2 ? kind != 3 ? kind != 4 ? "onChatMessageClicked" : "cursorToJson" : "onVehicleLost" : "fileClicked" : "fileClicked", kind != 1 ? kind != 2 ? kind != 3 ? kind != 4 ? "onChatMessageClicked(Lcom/renravik/drivers/model/ChatMessage;)V" : "cursorToJson(Landroid/database/Cursor;)Ljava/lang/String;" : "onVehicleLost(Lcom/renravik/drivers/teltalin/model/TeltaLinVehicleConfiguration;)V" : "fileClicked(Lcom/renravik/drivers/model/Document;)V" : "fileClicked(Lcom/renravik/drivers/model/Document;)V");
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ChatMessage chatMessage = (ChatMessage) obj;
                // Each branch checks its argument under the label p0 before calling the receiver,
                // whose cast must match the kind.
                StringUtils.checkNotNullParameter(chatMessage, "p0");
                ((ChatFragmentViewModel) this.receiver).onChatMessageClicked(chatMessage);
                return Unit.INSTANCE;
            case 1:
                Document document = (Document) obj;
                StringUtils.checkNotNullParameter(document, "p0");
                ((DocumentCategoryFragment) this.receiver).fileClicked(document);
                return Unit.INSTANCE;
            case 2:
                Document document2 = (Document) obj;
                StringUtils.checkNotNullParameter(document2, "p0");
                ((DocumentCategoryFragment) this.receiver).fileClicked(document2);
                return Unit.INSTANCE;
            case 3:
                TeltaLinVehicleConfiguration teltaLinVehicleConfiguration = (TeltaLinVehicleConfiguration) obj;
                StringUtils.checkNotNullParameter(teltaLinVehicleConfiguration, "p0");
                ((TeltaLinService) this.receiver).onVehicleLost(teltaLinVehicleConfiguration);
                return Unit.INSTANCE;
            // Kind 4 and any other unmatched kind run the cursor conversion.
            default:
                Cursor cursor = (Cursor) obj;
                StringUtils.checkNotNullParameter(cursor, "p0");
                AnswerOption answerOption = JsonNull.INSTANCE;
                Object json = null;
                // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no
                // "data" column, and the same holds for "data_path" below.
                String data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
                ResultHolder resultHolder = new ResultHolder();
                try {
                    // Text rejected by hasText becomes JsonNull, and text that fails to parse is
                    // kept as an object whose "data" property holds the raw string.
                    json = StringUtils.hasText(data) ? JsonStringParser.parse(data) : answerOption;
                } catch (Exception e) {
                    AnswerOptions answerOptions = new AnswerOptions();
                    answerOptions.addProperty("data", data);
                    json = answerOptions;
                }
                resultHolder.value = json;
                String dataPath = cursor.getString(cursor.getColumnIndexOrThrow("data_path"));
                // When data_path names an existing readable file, the file's content replaces the
                // data column's value, parsed with the same JsonNull and raw-string fallbacks.
                if (dataPath != null && dataPath.length() != 0) {
                    File file = new File(dataPath);
                    if (file.exists() && file.canRead()) {
                        String fileContent = com.bumptech.glide.d_2.u(file);
                        try {
                            json = StringUtils.hasText(fileContent) ? JsonStringParser.parse(fileContent) : answerOption;
                        } catch (Exception e) {
                            AnswerOptions answerOptions2 = new AnswerOptions();
                            answerOptions2.addProperty("data", fileContent);
                            json = answerOptions2;
                        }
                        resultHolder.value = json;
                    }
                }
                // The cursor and the holder with the parsed value are handed to
                // OptionsReader.build, and that result's toString is returned.
                String result = OptionsReader.build(new androidx.lifecycle.r1_2(8, cursor, resultHolder)).toString();
                StringUtils.checkNotNullExpressionValue(result, "toString(...)");
                return result;
        }
    }
}

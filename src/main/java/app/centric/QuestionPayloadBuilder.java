/*
 * Writes seven question and attachment properties into a JSON object when invoked with a
 * JsonObjectBuilder. The two layouts chosen by kind differ only in the key of the last property;
 * every other key and value is the same in both.
 */
package app.centric;

import com.renravik.drivers.util.JsonObjectBuilder;

import gj.Function1;

import app.collections.k_2;

import vi.Unit;

import ye.t_2;

public final class QuestionPayloadBuilder extends k_2 implements Function1 {
    /**
     * Only 0 is special: any non-zero value, not just 1, selects the second layout.
     */
    public final int kind;
    public final String questionKey;

    public final String questionType;

    public final String sourceReference;

    public final String foreignId;

    public final String attachmentNumber;

    public final String fileName;

    // the file content for kind 0, otherwise the local file path
    public final String fileBase64;


    /**
     * The arguments are stored as given with no null checks. Note that kind comes last here, after
     * the file values.
     */
    public QuestionPayloadBuilder(String questionKey, String questionType, String sourceReference, String foreignId, String attachmentNumber, String fileName, String fileBase64, int kind) {
        super(1);
        this.kind = kind;
        this.questionKey = questionKey;
        this.questionType = questionType;
        this.sourceReference = sourceReference;
        this.foreignId = foreignId;
        this.attachmentNumber = attachmentNumber;
        this.fileName = fileName;
        this.fileBase64 = fileBase64;

    }

    public final void invoke(JsonObjectBuilder builder) {
        switch (this.kind) {
            case 0: {
                // Each value is passed to builder.json through C under its key, in the order
                // shown.
                t_2 json = builder.json;
                json.C("questionKey", this.questionKey);
                json.C("questionType", this.questionType);
                json.C("sourceReference", this.sourceReference);
                json.C("foreignId", this.foreignId);
                json.C("attachmentNumber", this.attachmentNumber);
                json.C("fileName", this.fileName);
                json.C("fileBase64", this.fileBase64);
                return;
            }
            default: {
                t_2 json = builder.json;
                json.C("questionKey", this.questionKey);
                json.C("questionType", this.questionType);
                json.C("sourceReference", this.sourceReference);
                json.C("foreignId", this.foreignId);
                json.C("attachmentNumber", this.attachmentNumber);
                json.C("fileName", this.fileName);
                // The same field goes under fileLocalPath here. A caller using a non-zero kind
                // must therefore pass a path as the fileBase64 argument.
                json.C("fileLocalPath", this.fileBase64);
                return;
            }
        }
    }

    @Override
    public Object invoke(Object receiver) {
        // Both branches cast the receiver to JsonObjectBuilder, so a receiver of any other type
        // throws ClassCastException.
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                invoke((JsonObjectBuilder) receiver);
                return unit;
            default:
                invoke((JsonObjectBuilder) receiver);
                return unit;
        }
    }
}

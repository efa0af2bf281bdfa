/*
 * Writes one attachment record into a JsonObjectBuilder when invoked as a one-argument function.
 * It adds the six string values given to the constructor, each under its own key, and PhotoCount
 * as a number.
 */
package app.centric;

import com.renravik.drivers.util.JsonObjectBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Fills the JSON object describing an attachment and its file content.
 */
public final class AttachmentPayloadBuilder extends Lambda implements Function1 {


    public final String activityId;

    public final String fileExtension;

    public final String fileName;

    public final String fileType;

    public final String fileContent;

    public final String questionReference;

    public final int photoCount;

    public AttachmentPayloadBuilder(String activityId, String fileExtension, String fileName, String fileType, String fileContent, String questionReference, int photoCount) {
        super(1);
        this.activityId = activityId;
        this.fileExtension = fileExtension;
        this.fileName = fileName;
        this.fileType = fileType;
        this.fileContent = fileContent;
        this.questionReference = questionReference;
        this.photoCount = photoCount;
    }

    @Override
    public Object invoke(Object receiver) {
        // The receiver must be a JsonObjectBuilder, because any other type throws
        // ClassCastException here.
        JsonObjectBuilder builder = (JsonObjectBuilder) receiver;

        // Fill the payload with the file info and the file content
        builder.addString("ActivityID", activityId);
        builder.addString("FileExtension", fileExtension);
        builder.addString("FileName", fileName);
        builder.addString("FileType", fileType);
        builder.addString("FileContent", fileContent);
        builder.addString("QuestionReference", questionReference);
        // PhotoCount is the only numeric property, while every other value goes through addString.
        builder.addNumber("PhotoCount", photoCount);

        // Unit is returned because Function1 requires a result, even though all the work is done
        // on the builder.
        return Unit.INSTANCE;
    }
}

/*
 * Models one answer to a question: its id, label, stored value, the id of the question that
 * follows, a flag for size calculation, and a free-form options JSON object. Gson maps the fields
 * by their serialized names. Java serialization writes the five plain fields by default and writes
 * options separately as JSON text. The Builder sets the same fields and never leaves options null,
 * whereas an Answer made any other way can have null options.
 */
package com.renravik.drivers.model;

import android.content.Context;

import androidx.annotation.Keep;

import com.renravik.drivers.util.GlobalHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.gson.annotations.SerializedName;

@Keep
public class Answer implements Serializable {
    @SerializedName("id")
    private Long          id;
    @SerializedName("label")
    private String        label;
    @SerializedName("nextQuestionId")
    private Long          nextQuestionId;
    @SerializedName("useForSizeCalculation")
    private boolean       useForSizeCalculation = false;
    @SerializedName("value")
    private String        value;
    @SerializedName("options")
    private JsonObject options;

    /**
     * Only these five fields take part in default serialization, so options is left out here and
     * handled by writeObject and readObject.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
        new ObjectStreamField("id", Long.class),
        new ObjectStreamField("label", String.class),
        new ObjectStreamField("nextQuestionId", Long.class),
        new ObjectStreamField("useForSizeCalculation", boolean.class),
        new ObjectStreamField("value", String.class)
    };

    /**
     * Writes the default fields first and then options as a JSON string or null; readObject reads
     * them back in this same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(options == null ? null : options.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        // A null string restores null options; otherwise the text that writeObject produced from a
        // JsonObject is parsed back into a JsonObject.
        options = json == null ? null : new JsonParser().parse(json).getAsJsonObject();
    }


    public String getLabel() {
      return label;
    }

    public JsonObject getOptions() {
      return options;
    }


    /**
     * Takes a primitive long, which is boxed into the Long field, so this setter cannot clear the
     * id back to null.
     */
    public void setId(long id) {
      this.id = id;
    }

    public void setNextQuestionId(long nextQuestionId) {
        this.nextQuestionId = nextQuestionId;
    }

    public void setOptions(JsonObject options) {
        this.options = options;
    }


    /**
     * Resolves the label through GlobalHelper, while getLabel() returns it as stored.
     */
    public String getLabel(Context context) {
      return GlobalHelper.resolveStringReference(context, label);
    }


    public Long getId() {
        return id;
    }

    public Long getNextQuestionId() {
        return nextQuestionId;
    }

    public String getValue() {
        return value;
    }

    public boolean isUseForSizeCalculation() {
        return useForSizeCalculation;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUseForSizeCalculation(boolean useForSizeCalculation) {
        this.useForSizeCalculation = useForSizeCalculation;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the raw, unresolved label, which is null if none was set.
     */
    @Override
    public String toString() {
        return label;
    }

    /**
     * Builder fields mirror those of Answer; id and nextQuestionId stay null unless set, and
     * useForSizeCalculation defaults to false.
     */
    public static class Builder {
      private Long          id;
      private String        label;
      private Long          nextQuestionId;
      private String        value;
      private JsonObject options;
      private boolean       useForSizeCalculation = false;

        public Builder() {
        }

        /**
         * options is never null after build; an empty JsonObject is used when none was given.
         */
        public Answer build() {
            Answer q = new Answer();
            q.id = id;
            q.label = label;
            q.value = value;
            q.nextQuestionId = nextQuestionId;
          q.useForSizeCalculation = useForSizeCalculation;
            q.options = options == null ? new JsonObject() : options;
            return q;
        }

        /**
         * Like the setters, these take a primitive long, so once set the id cannot be reset to
         * null through the builder.
         */
        public Answer.Builder id(long id) {
            this.id = id;
            return this;
        }

        public Answer.Builder nextQuestionId(long nextQuestionId) {
            this.nextQuestionId = nextQuestionId;
            return this;
        }

        public Answer.Builder options(JsonObject options) {
            this.options = options;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
      }

        public Builder useForSizeCalculation(boolean useForSizeCalculation) {
            this.useForSizeCalculation = useForSizeCalculation;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }
    }
}

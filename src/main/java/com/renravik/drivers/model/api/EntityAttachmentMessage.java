/*
 * Holds the payload for an entity attachment message: the entity's foreign id and flag, one
 * attachment and a map of additional context. Attachment.Builder and Data.Builder gather these
 * values through chained setters. Their build methods pass them into constructors whose fields are
 * final. Data.Builder.entity copies the flag and foreign id straight from an Entity. The message
 * constructor stores the Data and then calls setBaseData with the context.
 */
package com.renravik.drivers.model.api;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Entity;

/**
 * Class for building JSON for entity attachments.
 */
public class EntityAttachmentMessage extends Message {

    public static final String ADDITIONAL_CONTEXT_CHECKOUT_KEY = "additionalContextForAttachments";

    /**
     * Fixed message type string from MessageType.ENTITY_ATTACHMENT.
     */
    private final String type = MessageType.ENTITY_ATTACHMENT.toString();
    private final Object data;

    /**
     * Stores the payload before setBaseData runs.
     */
    public EntityAttachmentMessage(Context context, Data data) {
        this.data = data;
        this.setBaseData(context);
    }

    public static class Data {

        private final String foreignId;
        private final String flag;

        /**
         * A single attachment per message; several attachments need several messages.
         */
        private final EntityAttachmentMessage.Data.Attachment attachment;

        /**
         * The builder's map reference is stored as given, so later changes to that map are seen
         * here.
         */
        private final ArrayMap<String, Object> additionalContext;

        public Data(String foreignId, String flag, EntityAttachmentMessage.Data.Attachment attachment, ArrayMap<String, Object> additionalContext) {
            this.foreignId = foreignId;
            this.flag = flag;
            this.attachment = attachment;
            this.additionalContext = additionalContext;
        }

        public static class Attachment {

            private final String mimeType;
            private final String key;
            /**
             * Attachment sequence number; 0 if the builder never sets it.
             */
            private final int number;
            /**
             * File content already encoded as a base64 string; the encoding is done by the caller,
             * not here.
             */
            private final String base64;

            public Attachment(int number, String mimeType, String key, String base64) {
                this.number = number;
                this.mimeType = mimeType;
                this.key = key;
                this.base64 = base64;
            }

            public static class Builder {

                /**
                 * Protected, so subclasses and same-package code can set these fields directly as
                 * well as through the setters.
                 */
                protected String mimeType;
                protected String key;
                protected int number;
                protected String base64;

                /**
                 * Unset string fields become null and number becomes 0.
                 */
                public EntityAttachmentMessage.Data.Attachment build() {
                    return new Attachment(number, mimeType, key, base64);
                }

                public EntityAttachmentMessage.Data.Attachment.Builder number(int number) {
                    this.number = number;
                    return this;
                }

                public EntityAttachmentMessage.Data.Attachment.Builder mimeType(String mimeType) {
                    this.mimeType = mimeType;
                    return this;
                }

                public EntityAttachmentMessage.Data.Attachment.Builder key(String key) {
                    this.key = key;
                    return this;
                }

                public EntityAttachmentMessage.Data.Attachment.Builder base64(String base64) {
                    this.base64 = base64;
                    return this;
                }
            }
        }

        public static class Builder {

            private String foreignId;
            private String flag;
            private EntityAttachmentMessage.Data.Attachment attachment;
            private ArrayMap<String, Object> additionalContext;

            /**
             * Needs a non-null entity, since its getters are called directly; the flag and foreign
             * id are read once, at this call.
             */
            public EntityAttachmentMessage.Data.Builder entity(Entity entity) {
                this.flag = entity.getFlag();
                this.foreignId = entity.getForeignId();
                return this;
            }

            public EntityAttachmentMessage.Data.Builder attachment(EntityAttachmentMessage.Data.Attachment attachment) {
                this.attachment = attachment;
                return this;
            }

            public EntityAttachmentMessage.Data.Builder additionalContext(ArrayMap<String, Object> additionalContext) {
                this.additionalContext = additionalContext;
                return this;
            }

            /**
             * Any field not supplied through entity, attachment or additionalContext is passed on
             * as null.
             */
            public EntityAttachmentMessage.Data build() {
                return new EntityAttachmentMessage.Data(
                        this.foreignId,
                        this.flag,
                        this.attachment,
                        this.additionalContext);
            }
        }
    }
}

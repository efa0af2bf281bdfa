package com.renravik.drivers.model.api;

import android.content.Context;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.server.ServerQueueService;

import com.renravik.drivers.enums.DiffType;

/**
 * Class for building JSON for deleted entities.
 */
public class EntityDeletedMessage extends Message {
    private final String type = MessageType.ENTITY_DELETED.toString();
    private final Object data;

    public EntityDeletedMessage(Context context, Data data) {
        this.data = data;
        this.setBaseData(context);
    }

    /**
     * Build EntityDeletedMessage from entity and send to server
     * @param context activity/service context
     * @param entity to generate json for
     */
    public static void buildAndSend(Context context, Entity entity) {
        // Callers that do not choose a diff type get BLOB_AND_QUEUE_TRIGGER.
        buildAndSend(context, entity, DiffType.BLOB_AND_QUEUE_TRIGGER);
    }

    /**
     * Build EntityDeletedMessage from entity and send to server
     * @param context activity/service context
     * @param entity entity to generate json for
     * @param diffType diff type passed on to the server queue
     */
    public static void buildAndSend(Context context, Entity entity, DiffType diffType) {
        Data entityData = new Data.Builder()
                .entity(entity)
                .build();

        // Unlike ActivityMessage, this sends the message's toString() directly rather than a JSON
        // object built from it.
        String jsonString = new EntityDeletedMessage(context, entityData).toString();
        ServerQueueService.sendTripReturnData(
                context,
                jsonString,
                entity.getForeignId(),
                diffType);
    }

    /**
     * Payload of a deleted-entity message: only foreign id and flag, whose field names become the
     * JSON keys.
     */
    public static class Data {

        private final String foreignId;
        private final String flag;

        public Data(String foreignId, String flag) {
            this.foreignId = foreignId;
            this.flag = flag;
        }

        public static class Builder {

            private String foreignId;
            private String flag;

            /**
             * The entity must not be null; only its flag and foreign id are kept.
             */
            public EntityDeletedMessage.Data.Builder entity(Entity entity) {
                this.flag = entity.getFlag();
                this.foreignId = entity.getForeignId();
                return this;
            }

            public EntityDeletedMessage.Data build() {
                return new EntityDeletedMessage.Data(
                        this.foreignId,
                        this.flag);
            }
        }
    }
}

/*
 * Builds and queues a message of type ENTITY_RECEIVED whose data holds only an entity's foreign id
 * and flag. The JSON string comes from Message.toString, and it is queued with the entity's
 * foreign id and, unless given, DiffType.BLOB_AND_QUEUE_TRIGGER.
 */
package com.renravik.drivers.model.api;

import android.content.Context;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.server.ServerQueueService;

import com.renravik.drivers.enums.DiffType;

public class EntityReceivedMessage extends Message {

    private String type = MessageType.ENTITY_RECEIVED.toString();
    private Object data;

    public EntityReceivedMessage(Context context, Data data) {
        this.data = data;
        setBaseData(context);
    }

    public static void buildAndSend(Context context, Entity entity) {
        buildAndSend(context, entity, DiffType.BLOB_AND_QUEUE_TRIGGER);
    }

    /**
     * No attachments or questionnaire are built here; the single message is serialized with
     * toString and queued immediately.
     */
    public static void buildAndSend(Context context, Entity entity, DiffType diffType) {
        Data data = new Data.Builder()
                .entity(entity)
                .build();
        EntityReceivedMessage entityReceivedMessage = new EntityReceivedMessage(context, data);
        ServerQueueService.sendTripReturnData(context, entityReceivedMessage.toString(), entity.getForeignId(), diffType);
    }

    /**
     * Gson writes foreignId and flag under "data"; without Builder.entity both stay null.
     */
    public static class Data {
        private String foreignId;
        private String flag;

        public Data(String foreignId, String flag) {
            this.foreignId = foreignId;
            this.flag = flag;
        }

        public static class Builder {
            private String flag;
            private String foreignId;

            public Data build() {
                return new Data(foreignId, flag);
            }

            public Builder entity(Entity entity) {
                this.flag = entity.getFlag();
                this.foreignId = entity.getForeignId();
                return this;
            }
        }
    }
}

/*
 * Generic hierarchical record keyed by client id, foreign id, flag and owner, with child entities,
 * a parent id and a string meta map. Meta readers go through meta(key, default), which returns the
 * default when the map is null or lacks the key. The typed readers parse booleans and ints on top
 * of it. Parent, predecessor and successor are looked up through AppSettings.entityDao, the latter
 * two by foreign ids stored in meta. sendOrderInfo flattens meta and stored answers into a
 * key/value JSON array and queues it for the server.
 */
package com.renravik.drivers.model;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;



import com.google.firebase.crashlytics.FirebaseCrashlytics;


import org.joda.time.DateTime;

public class Entity {
    /**
     * META_ keys name entries in meta: predecessor and successor hold foreign ids of neighbouring
     * entities, and the grouping key overrides foreignId in getGroupingKey.
     */
    public static final String META_ETA = "d2t_eta";
    public static final String META_GROUPING_KEY = "meta_grouping_key";
    public static final String META_PREDECESSOR = "meta_predecessor";
    public static final String META_SUCCESSOR = "meta_successor";
    public static final String ORDER_PICTURE_KEY_PREFIX = "d2tImgUrl_";

    private int clientId;
    /**
     * Starts as an empty list so addEntity works on a fresh instance; setEntities replaces it with
     * whatever list is passed.
     */
    private List<Entity> entities = new ArrayList<>();
    private String flag;
    private String foreignId;
    private long id;
    private ArrayMap<String, String> meta;
    private DateTime modifiedAt;
    private String owner;
    private long parentId;
    private long rank;
    private String title;
    private long ttl;

    public Entity() {
    }

    public Entity(String foreignId, String flag, String title) {
        this.foreignId = foreignId;
        this.flag = flag;
        this.title = title;
    }

    public static Entity createEntity(long id, String foreignId, String flag) {
        Entity entity = new Entity();
        entity.setId(id);
        entity.setForeignId(foreignId);
        entity.setFlag(flag);
        return entity;
    }

    public void addEntity(Entity entity) {
        this.entities.add(entity);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Entity entity = (Entity) obj;
        // Only id is compared, so two entities with the same id are equal whatever their other
        // fields, including two unsaved ones both at id 0.
        return id == entity.getId();
    }

    public boolean getBooleanMeta(String key, boolean defaultValue) {
        String value = meta(key);
        // Boolean.parseBoolean gives true only for "true" in any letter case; "yes" or "1" give
        // false, while a missing key gives defaultValue.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public String getGroupingKey() {
        return meta(META_GROUPING_KEY, foreignId);
    }

    public int getIntMeta(String key, int defaultValue) {
        String value = meta(key);
        try {
            // Whitespace is trimmed first, so " 12 " gives 12; text such as "12a" or a value
            // beyond the int range falls back to defaultValue.
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public DateTime getModifiedAt() {
        return modifiedAt;
    }

    public Entity getParent() {
        // Lookup is by this entity's clientId, foreignId, flag and owner, not by parentId.
        return AppSettings.entityDao.findParentEntity(clientId, foreignId, flag, owner);
    }

    public Entity getParentOrSelf() {
        Entity parent = null;
        // A parentId of 0 or less means no parent, and a parent id that finds nothing also falls
        // back to this entity.
        if (getParentId() > 0) {
            parent = AppSettings.entityDao.findById(getParentId());
        }
        return parent != null ? parent : this;
    }

    public Entity getPredecessor() {
        // Reads the map directly rather than through meta(), so meta must be non-null here; blank
        // ids return null without a lookup.
        String foreignId = meta.get(META_PREDECESSOR);
        if (foreignId == null || foreignId.trim().isEmpty()) {
            return null;
        }
        // The neighbour is searched under the same clientId, flag and owner, with only the foreign
        // id taken from meta.
        return AppSettings.entityDao.findByKeys(clientId, foreignId, flag, owner);
    }

    public Entity getSuccessor() {
        String foreignId = meta.get(META_SUCCESSOR);
        if (foreignId == null || foreignId.trim().isEmpty()) {
            return null;
        }
        return AppSettings.entityDao.findByKeys(clientId, foreignId, flag, owner);
    }

    public String meta(String key) {
        return meta(key, null);
    }

    public String sendOrderInfo(Context context) {
        JSONArray jsonArray = new JSONArray();
        // A null meta map is treated as empty.
        Set<Map.Entry<String, String>> entries = meta != null ? meta.entrySet() : new ArrayMap<String, String>().entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", key);
                jsonObject.put("value", value);
                // Entries with a null or empty value are dropped, e.g. meta {a="1", b=""}
                // contributes only {"key":"a","value":"1"}.
                if (value != null && !value.isEmpty()) {
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

        // Answers stored for this foreignId and flag follow the meta entries. Null values and
        // values containing the escaped-slash text \/Pictures\/ are skipped, each kept key is
        // replaced by its stop-status label, and each value passes through extractAnswerPaths.
        for (Map.Entry<String, String> entry : AppSettings.answerDao.getValues(getForeignId(), getFlag(), false).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value != null && !value.contains("\\/Pictures\\/")) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("key", GlobalHelper.getStopStatusLabel(context, key));
                    jsonObject.put("value", GlobalHelper.extractAnswerPaths(key, value));
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }

        String data = jsonArray.toString();
        String orderID = this.getForeignId();
        // The same JSON text is queued as an ORD message tagged with foreignId and returned to the
        // caller.
        DataMessage dataMessage = new DataMessage(MessageType.ORD, data, orderID);
        ServerQueueService.enqueueMessage(context, dataMessage);
        return data;
    }

    public void setModifiedAt(DateTime modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String meta(String key, String defaultValue) {
        // A key present with a null value returns null rather than defaultValue.
        return meta != null && meta.containsKey(key) ? meta.get(key) : defaultValue;
    }

    public boolean getBooleanMeta(String key) {
        return getBooleanMeta(key, false);
    }

    public int getIntMeta(String key) {
        return getIntMeta(key, 0);
    }

    public int getClientId() {
        return clientId;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public String getFlag() {
        return flag;
    }

    public String getForeignId() {
        return foreignId;
    }

    public long getId() {
        return id;
    }

    public ArrayMap<String, String> getMeta() {
        return meta;
    }

    public String getOwner() {
        return owner;
    }

    public long getParentId() {
        return parentId;
    }

    public long getRank() {
        return rank;
    }

    public String getTitle() {
        return title;
    }

    public long getTtl() {
        return ttl;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setEntities(List<Entity> entities) {
        this.entities = entities;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMeta(ArrayMap<String, String> meta) {
        this.meta = meta;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }
}

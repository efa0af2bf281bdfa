/*
 * Pairs an entity with a status code and its parent entity. getGroupingKey delegates to the
 * wrapped entity, so it needs entity to be non-null and returns that entity's grouping meta or its
 * foreignId.
 */
package com.renravik.drivers.model;

public class EntityWithStatus {
    private String code;
    private Entity entity;
    private Entity parentEntity;

    public EntityWithStatus(Entity entity, String code, Entity parentEntity) {
        this.entity = entity;
        this.code = code;
        this.parentEntity = parentEntity;
    }

    public String getGroupingKey() {
        return entity.getGroupingKey();
    }

    public String getCode() {
        return code;
    }

    public Entity getEntity() {
        return entity;
    }

    public Entity getParentEntity() {
        return parentEntity;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public void setParentEntity(Entity parentEntity) {
        this.parentEntity = parentEntity;
    }
}

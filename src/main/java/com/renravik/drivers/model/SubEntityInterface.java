package com.renravik.drivers.model;

/**
 * Class are meant as sub objects too embed into an array or any other object, whereas they aren't full entity object.
 */
public interface SubEntityInterface {
    /**
     * The uid is supplied by the caller. The sub object does not choose it.
     */
    Entity toEntity(long uid);
}

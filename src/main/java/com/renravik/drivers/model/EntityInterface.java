package com.renravik.drivers.model;

/**
 * Implemented by models that can be stored in entity form.
 */
public interface EntityInterface {
    /**
     * Konvertuoja objekta į entity objektą
     *
     * @return Konvertuotas objektas
     */
    Entity toEntity();
}

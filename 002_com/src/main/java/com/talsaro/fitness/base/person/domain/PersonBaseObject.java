package com.talsaro.fitness.base.person.domain;

/** A person-related item with an id. */
public abstract class PersonBaseObject {
    public abstract String getId();
}

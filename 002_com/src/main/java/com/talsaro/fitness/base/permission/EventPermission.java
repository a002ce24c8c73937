/*
 * Carries one requested permission kind, camera or location, as an immutable event payload.
 */
package com.talsaro.fitness.base.permission;

public class EventPermission {
    public enum Permission {
        kCamera,
        kLocation
    }

    public final Permission permission;

    public EventPermission(Permission permission) {
        this.permission = permission;
    }
}

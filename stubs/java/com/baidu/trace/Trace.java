package com.baidu.trace;

import android.app.Notification;

/**
 * Stand-in for the Baidu trace SDK (not served): the entity of a service whose track is gathered,
 * with the notification its service shows.
 */
public class Trace {
    private final long serviceId;
    private final String entityName;
    private Notification notification;

    public Trace(long serviceId, String entityName) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getEntityName() {
        return entityName;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}

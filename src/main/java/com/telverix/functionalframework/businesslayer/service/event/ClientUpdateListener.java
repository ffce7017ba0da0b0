/*
 * No-argument callback for being told that the client was updated.
 */
package com.telverix.functionalframework.businesslayer.service.event;

public interface ClientUpdateListener {
    void onClientUpdated();
}

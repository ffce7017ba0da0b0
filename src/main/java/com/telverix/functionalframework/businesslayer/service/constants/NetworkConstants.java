package com.telverix.functionalframework.businesslayer.service.constants;

/**
 * Network related constants are kept in it
 */

public interface NetworkConstants {
    // Read timeout
    long READ_TIMEOUT = 3;

    // Connection timeout
    long CONNECTION_TIMEOUT = 3;
}

package com.telverix.functionalframework.system;

import android.app.Application;

import java.util.HashMap;

/**
 * Base class of the application that uses the framework: it supplies the pre-key set (API hosts,
 * merchant, keys, codes and switches) that PreKeySetManager reads when the first API manager is
 * created.
 */
public abstract class FrameworkApplication extends Application {

    /**
     * @return the keys of {@link CapKeyFactory} mapped to their values (Strings, except
     * IS_LOG_ENABLED, which is a Boolean)
     */
    public abstract HashMap<CapKeyFactory.KeyFactory, Object> getPreKeySet();
}

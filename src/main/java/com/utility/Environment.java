package com.utility;

import org.valmedex.core.AppContext;

/**
 * Run environment: a debuggable build runs in test mode (ConfigCenter then fetches at once, from
 * the test config path).
 */
public class Environment {

    /**
     * Holds no state; the one instance is created with the class.
     */
    private static final Environment instance = new Environment();

    public static Environment getInstance() {
        return instance;
    }

    /**
     * Read on each call, never stored in this class.
     */
    public boolean isTestMode() {
        return AppContext.isDebuggable();
    }
}

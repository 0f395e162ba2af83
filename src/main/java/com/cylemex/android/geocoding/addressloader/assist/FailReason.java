/*
 * Value object handed to the failure callback, pairing a FailType with the exception that caused
 * it when there is one; both fields are fixed at construction.
 */
package com.cylemex.android.geocoding.addressloader.assist;

/**
 * Why an address could not be loaded, and the exception behind it if any.
 */
public class FailReason {

    public enum FailType {
        /**
         * The reverse geocoding request failed or returned nothing.
         */
        NETWORK_FAILED,
        /**
         * Network loading is denied and the address is not cached.
         */
        NETWORK_DENIED,
        /**
         * Any other error.
         */
        UNKNOWN
    }

    private final FailType type;
    /**
     * The loading task passes the download's IOException here, and null for an empty result or
     * denied network.
     */
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    /**
     * @return the exception behind the failure, or null
     */
    public Throwable getCause() {
        return cause;
    }
}

package com.dalrorel.commonlib.network.volley;

import com.android.volley.NetworkError;

/**
 * Indicates that there was no connection.  ("no connection" here
 * means "couldn't connect," not (as in the common vernacular) "phone without
 * service."  The client can take some action on this; e.g. queueing the request
 * up to send when the network is available.
 *             
 */
@SuppressWarnings("serial")
public class NoConnectionError extends NetworkError {
    /**
     * Creates the error without a cause, for when no underlying exception is available.
     */
    public NoConnectionError() {
        super();
    }

    /**
     * Keeps the underlying exception as the cause, so listeners can tell why connecting failed.
     */
    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}

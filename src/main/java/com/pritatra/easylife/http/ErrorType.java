package com.pritatra.easylife.http;

/**
 * Why a request failed, handed to ResponseCallback.onFailure.
 */
public enum ErrorType {
    /** No connection, or it broke before a reply was read. */
    NETWORK,
    /** The server answered with an HTTP error status. */
    SERVER,
    /** The reply could not be read as the expected response. */
    PARSE
}

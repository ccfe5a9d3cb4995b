/*
 * Failure categories the SDK reports, one per operation that can fail.
 */
package com.lanmera.sdk.model.code;

public enum Code {
    INIT_FAILED,
    LOGIN_FAILED,
    LOGOUT_FAILED,
    SUBMIT_GAME_ROLE_INFO_FAILED,
    PAY_FAILED,
    PERMISSION_DENIED,
}

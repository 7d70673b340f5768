/*
 * A no-argument hook for code that only needs to be told that an action happened.
 */
package com.ralvero.team.cityexpressforsend.callbacks;

public interface SimpleCallback {
    void onAction();
}

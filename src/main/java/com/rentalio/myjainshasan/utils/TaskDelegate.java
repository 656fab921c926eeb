/*
 * Callback that getCust_Profile calls with "success" after it saves a fetched profile.
 */
package com.rentalio.myjainshasan.utils;

public interface TaskDelegate {
    void taskCompletionResult(String data);

}

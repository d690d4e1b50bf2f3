/*
 * Distinct integer request codes, so each result can be matched to the request that asked for it.
 */
package com.sytelor.robot.constants;

public interface RequestCode {
    int REQUEST_WRITE_SETTINGS = 0;
    int REQUEST_ALBUM = 1;
    int REQUEST_CORP = 2;
}

/*
 * Callback contract that receives a version number and org code for a version check.
 */
package app.update;

public interface ForceUpdateListener {
    void onVersionCheck(String versionNo, String orgCode);
}

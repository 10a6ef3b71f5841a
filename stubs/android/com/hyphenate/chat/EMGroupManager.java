// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat) EMGroupManager.
package com.hyphenate.chat;

public class EMGroupManager {
    /** Loads the groups kept on the device into memory. */
    public void loadAllGroups() {
        // No IM server feeds this stand-in, so the device keeps no groups to load.
    }
}

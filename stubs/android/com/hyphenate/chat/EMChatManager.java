// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat) EMChatManager.
package com.hyphenate.chat;

public class EMChatManager {
    /** Loads the conversations kept on the device into memory. */
    public void loadAllConversations() {
        // No IM server feeds this stand-in, so the device keeps no conversations to load.
    }
}

// Stand-in for the Hyphenate EaseUI kit (com.hyphenate.easeui.domain) EaseEmojiconGroupEntity: a tab of emojis.
package com.hyphenate.easeui.domain;

import java.util.List;

public class EaseEmojiconGroupEntity {
    private final int icon;
    private final List<EaseEmojicon> emojiconList;

    /** icon: the drawable of the group's tab. */
    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
    }

    public int getIcon() {
        return icon;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }
}

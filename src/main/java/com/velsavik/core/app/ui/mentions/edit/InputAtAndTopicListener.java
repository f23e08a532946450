package com.velsavik.core.app.ui.mentions.edit;

/**
 * Told when the user types '@' (to pick a user) or '#' (to pick a topic).
 */
public interface InputAtAndTopicListener {
    void onInputAt();

    void onInputTopic();
}

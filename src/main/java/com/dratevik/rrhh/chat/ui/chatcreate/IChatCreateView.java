/*
 * View for creating a chat: it supplies a context and handles the create click.
 */
package com.dratevik.rrhh.chat.ui.chatcreate;

import android.content.Context;

public interface IChatCreateView {

    Context getActivityContext();

    void onClickCreate();
}

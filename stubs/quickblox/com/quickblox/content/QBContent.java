// Stand-in for QuickBlox's QBContent: POST /chat/files?public=true&name=... with the file's bytes as the body answers
// the stored file, {"id": 3, "uid": "...", "public_url": "..."}.
package com.quickblox.content;

import android.net.Uri;
import android.text.TextUtils;

import com.quickblox.content.model.QBFile;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.ChatServer;
import com.quickblox.core.server.Performer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;

public class QBContent {

    /**
     * The tags argument is ignored in this stub, unlike QuickBlox, which stores it as the uploaded
     * file's tag list.
     */
    public static Performer<QBFile> uploadFileTask(final File file, final boolean publicAccess, String tags,
                                                   final String mimeType) {
        return new Performer<QBFile>(null, null, null, QBFile.class) {
            @Override
            protected QBFile request() throws QBResponseException {
                byte[] bytes;
                try {
                    bytes = ChatServer.read(new FileInputStream(file));
                } catch (IOException e) {
                    throw new QBResponseException("file not readable: " + e.getMessage());
                }
                String type = !TextUtils.isEmpty(mimeType) ? mimeType : URLConnection.guessContentTypeFromName(file.getName());
                return ChatServer.send("POST", "/chat/files?public=" + publicAccess + "&name=" + Uri.encode(file.getName()),
                        bytes, type != null ? type : "application/octet-stream", QBFile.class);
            }
        };
    }
}

// Stand-in for QuickBlox's QBPresence (the stand-in chat server reports no presence).
package com.quickblox.chat.model;

public class QBPresence {
}

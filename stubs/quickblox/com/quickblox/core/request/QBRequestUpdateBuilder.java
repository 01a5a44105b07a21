// Stand-in for QuickBlox's QBRequestUpdateBuilder: the chat code passes it empty, so it holds nothing.
package com.quickblox.core.request;

public class QBRequestUpdateBuilder {
}

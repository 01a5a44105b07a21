/*
 * Part of the stand-in for the app's REST server (see StubServer): the chat (QuickBlox stand-in's server side).
 */
package server;

class ChatRoutes {

    static void install(final StubServer s) {
    }
}

/*
 * Part of the stand-in for the app's REST server (see StubServer): notifications and push.
 */
package server;

class NotificationRoutes {

    static void install(final StubServer s) {
    }
}

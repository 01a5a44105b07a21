/*
 * Part of the stand-in for the app's REST server (see StubServer): the wall and meetings.
 */
package server;

class WallRoutes {

    static void install(final StubServer s) {
    }
}

/*
 * Part of the stand-in for the app's REST server (see StubServer): leave requests, lunch menu, medicines and benefits.
 */
package server;

class ServicesRoutes {

    static void install(final StubServer s) {
    }
}

/*
 * Part of the stand-in for the app's REST server (see StubServer): the home feed and content: news, events, raffles, likes, comments, favourites, read marks, points.
 */
package server;

class ContentRoutes {

    static void install(final StubServer s) {
    }
}

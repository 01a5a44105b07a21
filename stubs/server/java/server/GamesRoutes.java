/*
 * Part of the stand-in for the app's REST server (see StubServer): surveys, trivia, the mood poll and the memory game.
 */
package server;

class GamesRoutes {

    static void install(final StubServer s) {
    }
}

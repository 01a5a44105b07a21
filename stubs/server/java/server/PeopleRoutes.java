/*
 * Part of the stand-in for the app's REST server (see StubServer): the directory, profiles, stars and birthdays.
 */
package server;

class PeopleRoutes {

    static void install(final StubServer s) {
    }
}

/*
 * Holds the parsed reply of the login call. On top of the session id, token and result flag
 * inherited from Session, it carries the logged-in user and that user's lists of events and
 * raffles.
 */
package thef.login.services.response;

import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.data.models.Session;
import com.dratevik.rrhh.uicore.data.models.User;

import java.util.ArrayList;

/**
 * Extending Session lets a login reply be used where a session object is expected, with the token
 * that later authenticated calls read.
 */
public class LoginResponse extends Session {

    private ArrayList<Event> events;
    private User user;
    private ArrayList<Raffle> raffles;

    public LoginResponse(String sessionId, String token, boolean result, ArrayList<Event> events, User user, ArrayList<Raffle> raffles) {
        super(sessionId, token, result);
        this.events = events;
        this.user = user;
        this.raffles = raffles;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<Raffle> getRaffles() {
        return raffles;
    }

    public void setRaffles(ArrayList<Raffle> raffles) {
        this.raffles = raffles;
    }

    @Override
    public String toString() {
        // Only the fields declared here are printed; the inherited session id, token and result
        // are left out.
        return "LoginResponse{" +
                "events=" + events + ", raffles=" + raffles +
                ", user=" + user +
                '}';
    }

}

/*
 * Holds one shared instance created lazily by getInstance; screens store and read the session,
 * user, home feed and the news, raffle and event lists through plain getters and setters. clear
 * swaps in a fresh empty instance, so everything is dropped at once.
 */
package com.dratevik.rrhh.uicore.services.utils;

import com.dratevik.rrhh.uicore.data.models.Session;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.valledor.services.home.responses.HomeFeedResponse;

import java.util.List;

/**
 * In-memory copies of the session, the user and the last lists shown, kept for the app's life.
 */
public class RequestCacheSingleton {

    /**
     * clear replaces this, so callers call getInstance each time instead of holding a reference.
     */
    private static RequestCacheSingleton instance;

    private Session session;
    private User user;
    private HomeFeedResponse homeFeedResponse;
    /**
     * Null until first set; a reader must handle null as well as an empty list.
     */
    private List<IContent> listNews;
    private List<IContent> listRaffles;
    private List<IContent> listCurrentEvents;
    private List<IContent> listHistoricEvents;

    /**
     * Synchronized so two threads cannot both see null and create two instances.
     */
    public static synchronized RequestCacheSingleton getInstance() {
        if (instance == null) {
            instance = new RequestCacheSingleton();
        }
        return instance;
    }

    /**
     * Replaces the shared instance rather than nulling fields; a reference kept elsewhere still
     * sees the former data, while the next getInstance returns the empty one.
     */
    public synchronized void clear() {
        instance = new RequestCacheSingleton();
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public HomeFeedResponse getHomeFeedResponse() {
        return homeFeedResponse;
    }

    public void setHomeFeedResponse(HomeFeedResponse homeFeedResponse) {
        this.homeFeedResponse = homeFeedResponse;
    }

    public List<IContent> getListNews() {
        return listNews;
    }

    public void setListNews(List<IContent> listNews) {
        this.listNews = listNews;
    }

    public List<IContent> getListRaffles() {
        return listRaffles;
    }

    public void setListRaffles(List<IContent> listRaffles) {
        this.listRaffles = listRaffles;
    }

    public List<IContent> getListCurrentEvents() {
        return listCurrentEvents;
    }

    public void setListCurrentEvents(List<IContent> listCurrentEvents) {
        this.listCurrentEvents = listCurrentEvents;
    }

    public List<IContent> getListHistoricEvents() {
        return listHistoricEvents;
    }

    public void setListHistoricEvents(List<IContent> listHistoricEvents) {
        this.listHistoricEvents = listHistoricEvents;
    }
}

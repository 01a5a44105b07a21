package com.dratevik.rrhh.uicore.ui.utils;

import java.util.HashMap;
import java.util.Map;

public class Constants {

    public static final boolean DEVMODE = false;

    /**
     * Server address, read from the "oplush.server" setting; no address is written in the code.
     */
    public static final String SERVER_BASE = System.getProperty("oplush.server", "");
    public static final String SERVER_URL = SERVER_BASE + "/api";

    /**
     * Content class simple name to the type segment of the server paths.
     */
    public static final Map<String, String> MAP_SOCIAL_TYPE = new HashMap<>();

    static {
        MAP_SOCIAL_TYPE.put("News", "news");
        MAP_SOCIAL_TYPE.put("Event", "events");
        MAP_SOCIAL_TYPE.put("Raffle", "raffle");
        MAP_SOCIAL_TYPE.put("Survey", "survey");
        MAP_SOCIAL_TYPE.put("Trivia", "trivia");
        MAP_SOCIAL_TYPE.put("Post", "wall");
        MAP_SOCIAL_TYPE.put("PostMeeting", "meetings");
        MAP_SOCIAL_TYPE.put("User", "users");
    }

    public enum pointsTypeEnum {
        game_memory
    }
}

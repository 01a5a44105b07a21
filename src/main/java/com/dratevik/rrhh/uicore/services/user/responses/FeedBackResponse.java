package com.dratevik.rrhh.uicore.services.user.responses;

/**
 * Reply to a feedback message; the callers read nothing from it.
 */
public class FeedBackResponse {
}

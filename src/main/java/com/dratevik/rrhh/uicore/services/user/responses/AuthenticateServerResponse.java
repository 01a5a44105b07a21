package com.dratevik.rrhh.uicore.services.user.responses;

/**
 * Reply to a login with a Google id token; the callers read nothing from it.
 */
public class AuthenticateServerResponse {
}

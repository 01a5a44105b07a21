package com.dratevik.rrhh.uicore.data.models;

/**
 * Handle for the sign-in client; the callers only hold a reference to it.
 */
public class AuthClient {
}

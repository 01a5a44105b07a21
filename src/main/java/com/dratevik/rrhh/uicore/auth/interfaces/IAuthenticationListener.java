package com.dratevik.rrhh.uicore.auth.interfaces;

/**
 * Outcome of checking the stored session.
 */
public interface IAuthenticationListener {

    void onSessionSuccess();

    void onInvalidSession();

    void onSessionError();
}

package com.dratevik.rrhh.uicore.services.favorites.listener;

/**
 * Error callback for the locally stored lists; it carries no methods yet.
 */
public interface ErrorResponse {
}

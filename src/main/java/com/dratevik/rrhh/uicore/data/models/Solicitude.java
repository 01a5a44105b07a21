package com.dratevik.rrhh.uicore.data.models;

/**
 * A leave request being filled in on the form.
 */
public class Solicitude {
}

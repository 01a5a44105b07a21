/*
 * Field-less event-bus message posted after an object is updated.
 */
package com.dratevik.rrhh.uicore.eventbus.events;

public class OnObjectUpdated {
}

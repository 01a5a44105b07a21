package com.dratevik.rrhh.uicore.data.models.interfaces;

/**
 * Common view of every feed item (news, events, surveys, raffles, trivia, wall posts).
 */
public interface IContent {

    String getTitle();

    String getShortDescription();

    String getDescription();

    String getThelink();

    long getDatepublish();

    String getImage();
}

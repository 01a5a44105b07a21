/*
 * Carries a social-counter update for one object, identified by its class and numeric id, with
 * currentType telling a receiver which group of fields holds data. The comment constructor fills
 * only countComment, while the like constructor fills isUserLike, countLike and message. Any field
 * a constructor skips keeps its default of 0 or null. Setters let a receiver change any field
 * after construction.
 */
package com.dratevik.rrhh.uicore.eventbus.events;

public class onRefreshSocialComponentEvent {

    public static final int LIKE = 0;
    public static final int COMMENT = 1;

    /**
     * Both constructors overwrite this LIKE default with the type they are given, which is not
     * checked against LIKE or COMMENT.
     */
    private int currentType = LIKE;

    private Class classType;
    /**
     * Boxed, so it stays null for an event built with the comment constructor.
     */
    private Boolean isUserLike;
    private int objectId;
    private int countLike;
    private int countComment;
    private String message;

    public onRefreshSocialComponentEvent(Class classType, int objectId, int type, int countComment) {
        this.classType = classType;
        this.objectId = objectId;
        this.countComment = countComment;
        currentType = type;
    }

    public onRefreshSocialComponentEvent(Class classType, int objectId, int type, Boolean isUserLike, int countLike, String message) {
        this.classType = classType;
        this.objectId = objectId;
        this.isUserLike = isUserLike;
        this.countLike = countLike;
        this.message = message;
        currentType = type;
    }

    public Class getClassType() {
        return classType;
    }

    public void setClassType(Class classType) {
        this.classType = classType;
    }

    /**
     * Can return null after the comment constructor, so unboxing the result needs a null check
     * first.
     */
    public Boolean isUserLiked() {
        return isUserLike;
    }

    public void setUserLike(Boolean userLike) {
        isUserLike = userLike;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getCountLike() {
        return countLike;
    }

    public void setCountLike(int countLike) {
        this.countLike = countLike;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCountComment() {
        return countComment;
    }

    public void setCountComment(int countComment) {
        this.countComment = countComment;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }
}

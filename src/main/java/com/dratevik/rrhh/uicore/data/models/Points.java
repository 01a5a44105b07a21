package com.dratevik.rrhh.uicore.data.models;

/**
 * Body of a points request: what earned them (type), the content and the social network used.
 */
public class Points {

    private String id_content;
    private String type;
    private String social;

    public void setId_content(String id_content) {
        this.id_content = id_content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSocial(String social) {
        this.social = social;
    }
}

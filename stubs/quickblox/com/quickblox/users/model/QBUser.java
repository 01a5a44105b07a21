// Stand-in for QuickBlox's QBUser: a chat user, {"id": 7, "login": "...", "password": "...", "full_name": "..."}.
package com.quickblox.users.model;

/**
 * Keeps only id, login, password and full name, whereas QuickBlox's QBUser also has email, phone
 * and tags.
 */
public class QBUser {
    private Integer id;
    private String login;
    private String password;
    private String fullName;

    public QBUser() {
    }

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}

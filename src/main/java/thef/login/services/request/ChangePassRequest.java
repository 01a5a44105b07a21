package thef.login.services.request;

/**
 * Body of POST /users/password/change, sent with the session token; both passwords are encrypted.
 */
public class ChangePassRequest {

    private String oldPassword;
    private String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}

package thef.login.services.request;

/**
 * Body of POST /users/password/set: the recovery code and the new, encrypted password.
 */
public class SetPassRequest {

    private String email;
    private String password;
    private String passwordCode;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordCode(String passwordCode) {
        this.passwordCode = passwordCode;
    }
}

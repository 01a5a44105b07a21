package thef.login.services.request;

/**
 * Body of POST /users/login. The password is already encrypted by the caller.
 */
public class LoginRequest {

    private String email;
    private String password;
    private String uuid;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

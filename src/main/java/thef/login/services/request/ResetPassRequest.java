package thef.login.services.request;

/**
 * Body of POST /users/password/reset: asks for a recovery code sent to this email.
 */
public class ResetPassRequest {

    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}

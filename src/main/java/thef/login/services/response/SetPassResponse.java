package thef.login.services.response;

/**
 * Reply of POST /users/password/set; error holds the server's reason when result is false.
 */
public class SetPassResponse {

    private boolean result;
    private String error;

    public boolean isResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}

/*
 * Parses the password reset reply, which carries only the Session fields.
 */
package thef.login.services.response;

import com.dratevik.rrhh.uicore.data.models.Session;

public class ResetPassResponse extends Session {

    public ResetPassResponse(String sessionId, String token, boolean result) {
        super(sessionId, token, result);
    }

}

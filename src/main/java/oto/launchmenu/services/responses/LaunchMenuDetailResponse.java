/*
 * Reply to sending a menu order; result is a boxed Boolean and can be null.
 */
package oto.launchmenu.services.responses;

public class LaunchMenuDetailResponse {

    private Boolean result;

    public Boolean getResult() {
        return result;
    }
}

package oto.stars.services.request;

/**
 * Body of a star sent to the user idUser.
 */
public class StarRequest {

    private int idUser;
    private String comment;

    public StarRequest(int idUser, String comment) {
        this.idUser = idUser;
        this.comment = comment;
    }
}

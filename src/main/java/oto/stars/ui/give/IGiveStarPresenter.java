package oto.stars.ui.give;

public interface IGiveStarPresenter {

    void giveStar(int idUser, String comment);

    /**
     * Reloads the current user, so the cached star count follows the server.
     */
    void updateUser();
}

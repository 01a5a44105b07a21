package oto.launchmenu.services.request;

import java.util.List;

import oto.launchmenu.data.models.OptionItem;

/**
 * Body of the lunch menu order: the chosen options, each by key with its comment.
 */
public class LaunchMenuRequest {

    private List<OptionItem> items;

    public LaunchMenuRequest(List<OptionItem> items) {
        this.items = items;
    }
}

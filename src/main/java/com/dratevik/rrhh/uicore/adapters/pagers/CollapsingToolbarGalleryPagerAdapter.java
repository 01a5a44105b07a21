/*
 * Builds one pager page per Media item and picks a video or an image fragment from its URL. The
 * image page opens a zoom screen through a deep link built from the app's package name.
 */
package com.dratevik.rrhh.uicore.adapters.pagers;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.ui.common.fragments.YouTubeVideoFragment;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.List;

/**
 * Gallery of a content's media: a YouTube link shows as a video page, anything else as an image
 * that opens zoomed when tapped.
 */
public class CollapsingToolbarGalleryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference, not copied. null means the pager has no pages.
     */
    private List<Media> media;

    public CollapsingToolbarGalleryPagerAdapter(FragmentManager fm, List<Media> media) {
        super(fm);
        this.media = media;
    }

    @Override
    public int getCount() {
        return media == null ? 0 : media.size();
    }

    @Override
    public Fragment getItem(int position) {
        String url = media.get(position).getUrl();
        // Any URL containing "youtu" counts as video, which covers both youtube.com and youtu.be
        // forms. A null URL goes to the image page.
        if (url != null && url.contains("youtu")) {
            return YouTubeVideoFragment.newInstance(url);
        }
        return ImagePageFragment.newInstance(url);
    }

    public static class ImagePageFragment extends Fragment {

        public static ImagePageFragment newInstance(String url) {
            ImagePageFragment f = new ImagePageFragment();
            Bundle args = new Bundle();
            // The URL travels in the fragment arguments, so it is still there when
            // FragmentStatePagerAdapter recreates the fragment from saved state.
            args.putString("url", url);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final String url = getArguments().getString("url");
            ImageView img = new ImageView(inflater.getContext());
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // When UIUtils.isEmpty reports the URL empty, the page stays a blank ImageView with no
            // click action.
            if (!UIUtils.isEmpty(url)) {
                Glide.with(this).load(url).apply(UIUtils.getCenterCropOption()).into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.navigateToDeepLink(v.getContext(), v.getContext().getPackageName() + "-zoom://?url=" + Uri.encode(url));
                    }
                });
            }
            return img;
        }
    }
}

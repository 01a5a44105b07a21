/*
 * Shows the thumbnail of the YouTube URL given in the fragment's arguments; tapping it opens the
 * app's own YouTube deep link for that video. newInstance stores the URL under "youtube_url", and
 * onCreateView reads it back into path before initUI builds the image and click handler.
 */
package com.dratevik.rrhh.uicore.ui.common.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

public class YouTubeVideoFragment extends Fragment {

    private View rootView;
    private String path;

    public YouTubeVideoFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_youtube_video, container, false);
        // path must be set before initUI, which uses it for both the video id and the click check.
        path = getFragmentData();
        initUI();
        return rootView;
    }

    public static YouTubeVideoFragment newInstance(String path) {
        YouTubeVideoFragment f = new YouTubeVideoFragment();
        Bundle args = new Bundle();
        args.putString("youtube_url", path);
        f.setArguments(args);
        return f;
    }

    public String getFragmentData() {
        return getArguments().getString("youtube_url");
    }

    private void initUI(){
        // UIUtils pulls the video id out of the full URL.
        String youtubeVideoId = UIUtils.getYouTubeVideoId(path);
        ImageView img = (ImageView) rootView.findViewById(R.id.img_thumbnail);
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(rootView.getContext()).load("http://img.youtube.com/vi/"+ youtubeVideoId +"/mqdefault.jpg").apply(options).into(img);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!path.equals(""))
                    NavigationUtils.navigateToDeepLink(getActivity(),getActivity().getPackageName()+"-youtube://?id="+ youtubeVideoId);
            }
        });
    }


}

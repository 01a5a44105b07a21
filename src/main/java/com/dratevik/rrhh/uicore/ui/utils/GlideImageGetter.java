/*
 * Supplies drawables to Html.fromHtml. Each img source gets an empty LevelListDrawable at once,
 * and Glide fills it later. Setting the TextView's text again then makes the text lay out with the
 * real image size.
 */
package com.dratevik.rrhh.uicore.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the img tags of an HTML text with Glide; each image is fitted to the text view's width
 * and the text is redrawn when it arrives.
 */
public class GlideImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public GlideImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The holder is returned before the image arrives and draws nothing until level 1 is added
        // and selected.
        final LevelListDrawable holder = new LevelListDrawable();
        Glide.with(context).load(source).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int width = textView.getWidth() > 0 ? textView.getWidth() : resource.getIntrinsicWidth();
                // Height keeps the aspect ratio: a 200x100 image in a 600 px wide view becomes
                // 600x300. A non-positive intrinsic width keeps the intrinsic height, so the
                // division by zero is avoided.
                int height = resource.getIntrinsicWidth() > 0 ? resource.getIntrinsicHeight() * width / resource.getIntrinsicWidth() : resource.getIntrinsicHeight();
                holder.addLevel(1, 1, resource);
                holder.setBounds(0, 0, width, height);
                resource.setBounds(0, 0, width, height);
                holder.setLevel(1);
                // Setting the same text again re-measures the image spans so the new bounds take
                // effect.
                textView.setText(textView.getText());
            }
        });
        return holder;
    }
}

/*
 * View built in code with a label, a main image and an overlay whose background is tinted with the
 * static theme's primary color at partial opacity. The image can come from a Bitmap, a Drawable,
 * or a URL that Glide loads center-cropped into it.
 */
package com.dratevik.rrhh.uicore.components.buttons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;

public class MoodButton extends RelativeLayout {

    RelativeLayout bg;
    TextView txt;
    ImageView img;
    ImageView imgBg;

    private Context mContext;

    public MoodButton(Context context) {
        super(context);

        mContext = context;

        if (!isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.component_mood_button, this, true);

            // Looked up on this view rather than on the inflated result. Both are the same view,
            // because inflate with attachToRoot true returns this.
            RelativeLayout layoutBgImg = (RelativeLayout) findViewById(R.id.layout_over_img);

            bg = (RelativeLayout) view.findViewById(R.id.bg_component_mood_button);
            txt = (TextView) view.findViewById(R.id.txt_component_mood_button);
            img = (ImageView) view.findViewById(R.id.img_component_mood_button);
            imgBg = (ImageView) view.findViewById(R.id.img_bg_component_mood_button);

            Drawable background = layoutBgImg.getBackground();
            // Alpha 190 of 255 leaves the overlay about 75% opaque, and SRC_ATOP paints the
            // primary color only over the drawable's own pixels. The layout must give the overlay
            // a background, and Color.parseColor throws if the configured color string is invalid.
            background.setAlpha(190);
            background.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getStaticTheme().getPrimaryColor()),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setText(String text) {
        txt.setText(text);
    }

    public void setImg(Bitmap bitmap) {
        img.setImageBitmap(bitmap);
    }

    public void setImg(Drawable drawable) {
        img.setImageDrawable(drawable);
    }

    public void setImg(String url) {

        RequestOptions options = new RequestOptions().centerCrop();

        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(img);
    }

}

/*
 * Row view built in code from the row_check layout, with a label and a check image that is visible
 * only while the view is selected. Selecting it also tints the image with the dynamic accent color
 * and the row background with the static secondary color.
 */
package com.dratevik.rrhh.uicore.components.buttons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;

public class CheckButton extends LinearLayout implements OnClickListener {

    TextView txt;
    ImageView img;
    LinearLayout layoutRowCheck;
    private AddingPalette addingPalette;
    private Context mContext;

    /**
     * There is only a Context constructor, so this view is built from code rather than XML. In
     * edit mode the child views stay null.
     */
    public CheckButton(Context context) {
        super(context);

        mContext = context;

        if (!isInEditMode()) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.row_check, this, true);

            txt = (TextView) view.findViewById(R.id.txt_row_check);
            img = (ImageView) view.findViewById(R.id.img_row_check);
            layoutRowCheck = (LinearLayout) view.findViewById(R.id.layout_row_check);

            addingPalette = new AddingPalette(context);

        }
    }

    public void setText(String text) {
        txt.setText(text);
    }

    /**
     * A click flips only the image's selected flag, based on this view's own selected state.
     * Visibility and colors change only through setSelected.
     */
    @Override
    public void onClick(View view) {
        if (isSelected()) {
            img.setSelected(false);
        } else {
            img.setSelected(true);
        }
    }

    @Override
    public void setSelected(boolean b) {
        super.setSelected(b);

        // Colors are applied only when selecting. Deselecting hides the image and leaves the row
        // background as it was last set.
        if (b) {
            img.setVisibility(VISIBLE);
            addingPalette.setDrawableColor(img,mContext.getResources().getString(R.string.theme_dynamic),mContext.getResources().getString(R.string.accent_color));
            addingPalette.setBackground(layoutRowCheck,mContext.getResources().getString(R.string.theme_static),mContext.getResources().getString(R.string.secondary_color));
        } else {
            img.setVisibility(GONE);
        }
    }
}

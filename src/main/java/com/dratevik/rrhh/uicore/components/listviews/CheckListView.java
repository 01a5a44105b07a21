/*
 * A list adapter that renders a question's options as rows with a check icon, coloring text and
 * icon from the static and dynamic palettes held by ThemeSingleton. Rows read and write the
 * selected flag directly on the Options of the Questions passed in, so selection state lives in
 * that model rather than in the adapter. When isAnswered is true, rows are display-only. Otherwise
 * a click toggles the option, clearing the others first for single-choice questions.
 */
package com.dratevik.rrhh.uicore.components.listviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.data.models.Options;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.data.models.Questions;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;

public class CheckListView extends BaseAdapter{

    private Context mContext;
    private Questions mQuestions;
    private Palette mPaletteDynamic;
    private Palette mPaletteStatic;
    private Boolean mIsAnswered;

    public CheckListView(Context context, Questions questions, Boolean isAnswered) {
        mContext = context;
        mQuestions = questions;
        // Palettes are captured once here, so a theme change made after construction does not
        // reach this adapter.
        mPaletteDynamic = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        mPaletteStatic = ThemeSingleton.getInstance().getConfig().getStaticTheme();
        mIsAnswered = isAnswered;
    }

    @Override
    public int getCount() {
        // Count and items come straight from the live options list, so changes to it appear on the
        // next refresh.
        return mQuestions.getOptions().size();
    }

    @Override
    public Object getItem(int position) {
        return mQuestions.getOptions().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter provides no distinct ids.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call and convertView is ignored, so rows are never
        // reused.
        View rowView = inflater.inflate(R.layout.row_check, parent, false);
        final LinearLayout row = (LinearLayout)rowView.findViewById(R.id.layout_row_check);
        TextView textView = (TextView) rowView.findViewById(R.id.txt_row_check);
        final ImageView imageButton = (ImageView)rowView.findViewById(R.id.img_row_check);
        textView.setText(mQuestions.getOptions().get(position).getTitle());
        // Color.parseColor throws IllegalArgumentException if a palette string is not a color it
        // can parse.
        textView.setTextColor(Color.parseColor(mPaletteStatic.getTextPrimary()));
        imageButton.setImageResource(R.drawable.vector_done_on);
        imageButton.getDrawable().setColorFilter(Color.parseColor(mPaletteDynamic.getAccentColor()), PorterDuff.Mode.SRC_ATOP);
        // Only selected rows get the secondary background. Unselected rows keep the layout default
        // because each row is newly inflated.
        if(mQuestions.getOptions().get(position).isSelected()){
            imageButton.setVisibility(View.VISIBLE);
            row.setBackgroundColor(Color.parseColor(mPaletteStatic.getSecondaryColor()));
        }else{
            imageButton.setVisibility(View.GONE);
        }
        if(!mIsAnswered) {
            rowView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // Single-choice questions clear every option before toggling the clicked one
                    if(!mQuestions.getMultiple()) {
                        for(Options opt : mQuestions.getOptions()){
                            opt.setSelected(false);
                        }
                    }
                    // notifyDataSetChanged only schedules a redraw, so the toggle below still
                    // lands in the model before the rebuilt rows read it.
                    notifyDataSetChanged();
                    // In single-choice mode, clicking the option already selected first clears it
                    // and then flips it back to true, so it stays selected. In multiple mode the
                    // same click deselects it.
                    mQuestions.getOptions().get(position).setSelected(!mQuestions.getOptions().get(position).isSelected());
                   imageButton.setVisibility(mQuestions.getOptions().get(position).isSelected() ? View.VISIBLE : View.GONE);
               }
           });
        }
        return rowView;
    }
}

/*
 * Renders the answer options of one survey question, picked by index, and keeps each option's
 * selected flag and free-text answer in step with the UI. Every lookup reads the question list
 * from the survey-detail presenter, so the adapter holds no copy of the options. Holders change
 * the SurveyOptions objects in place and report each selection through onClickOption. Choice
 * options show a letter and a title. A free-answer option shows an editable field until the survey
 * is answered, and then the question's stored answer text. Taps change selection only while the
 * survey is unanswered.
 */
package oto.survey.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.SurveyOptions;
import com.dratevik.rrhh.uicore.data.models.SurveyQuestions;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.List;

import oto.survey.R;
import oto.survey.ui.detail.ISurveyDetailPresenter;

public class OptionSurveyCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {
    private static final String TAG = "OptionSurveyCardViewAda";

    private ISurveyDetailPresenter iSurveyDetailPresenter;
    /**
     * Index into the presenter's question list; every lookup in this adapter and its holders uses
     * it.
     */
    private int question = 0;

    public OptionSurveyCardViewAdapter(ISurveyDetailPresenter iSurveyDetailPresenter, int question) {
        this.iSurveyDetailPresenter = iSurveyDetailPresenter;
        this.question = question;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View SurveyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_option_survey, parent, false);
        return new OptionViewHolder(SurveyView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        // One row per option of the chosen question; the index must be valid for the presenter's
        // current question list.
        return iSurveyDetailPresenter.getQuestions().get(question).getOptions().size();
    }

    public class OptionViewHolder extends GenericViewHolder implements TextWatcher, View.OnFocusChangeListener {
        public TextView txt_letter;
        public TextView txt_title;
        public EditText txt_freeanswer;
        public LinearLayout layout;
        /**
         * Option bound at the last setDataOnView. Clicks, the text watcher and the colour helpers
         * all act on it, so it changes whenever the holder is recycled.
         */
        public SurveyOptions mOption;
        public AddingPalette addingPalette;

        public OptionViewHolder(View itemView) {
            super(itemView);
            addingPalette = new AddingPalette(itemView.getContext());
            layout = (LinearLayout) itemView.findViewById(R.id.layout_option_survey);
            txt_letter = (TextView)  itemView.findViewById(R.id.txt_option_letter_survey);
            txt_title = (TextView)  itemView.findViewById(R.id.txt_option_title_survey);
            txt_freeanswer = (EditText)  itemView.findViewById(R.id.txt_option_freeanswer_survey);
        }

        @Override
        public void setDataOnView(int position) {
            mOption = iSurveyDetailPresenter.getQuestions().get(question).getOptions().get(position);
            txt_letter.setText("");

            //Se remueve el textchange
            txt_freeanswer.removeTextChangedListener(this);
            // With the watcher detached, the setText calls in this branch do not reach
            // onTextChanged or afterTextChanged, which would rewrite the stored text and alter the
            // selection.
            if (mOption.isFreeAnswer()) {
                if (iSurveyDetailPresenter.getSurvey().isAnswered()) {
                    txt_freeanswer.setVisibility(View.GONE);
                    txt_title.setVisibility(View.VISIBLE);
                    txt_title.setText(iSurveyDetailPresenter.getQuestions().get(question).getAnswerText());

                    // After this call the option is flagged selected, so the check at the end of
                    // the method selects it again and onClickOption is reported a second time.
                    if (iSurveyDetailPresenter.getQuestions().get(question).getAnswerText() != null && !UIUtils.isEmpty(iSurveyDetailPresenter.getQuestions().get(question).getAnswerText())) {
                        setSelectItem();
                    }

                    if (mOption.getTxtFreeAnswer()!= null && !mOption.getTxtFreeAnswer().isEmpty()) {
                        txt_freeanswer.setText(mOption.getTxtFreeAnswer());
                    }
                } else {
                    // Unanswered: the field is refilled from the option's stored text on every
                    // bind while the option is selected; an unselected option's text is blanked.
                    txt_title.setVisibility(View.GONE);
                    txt_freeanswer.setVisibility(View.VISIBLE);
                    if (!mOption.isSelected()) {
                        mOption.setTxtFreeAnswer("");
                    }
                    txt_freeanswer.setText(mOption.getTxtFreeAnswer());
                }
                // Reattached only after the field holds the bound text, so from here on only user
                // edits are stored.
                txt_freeanswer.addTextChangedListener(this);
            } else {
                // The letter is the position added to 65, the code of 'A': position 0 gives "A:",
                // position 2 gives "C:".
                String letter = Character.toString((char) (position+65))+":";
                txt_letter.setText(letter);
                txt_freeanswer.setVisibility(View.GONE);
                txt_title.setVisibility(View.VISIBLE);
                txt_title.setText(mOption.getTitle());
            }

            // Applies colours for the stored flag. For a selected option this also calls
            // onClickOption, so the presenter hears of it on every bind, not only on taps.
            if (mOption.isSelected()) {
                setSelectItem();
            } else {
                deSelectItem();
            }
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {

        }

        @Override
        public void onClick(View view) {
            if (!iSurveyDetailPresenter.getSurvey().isAnswered()) {
                checkSelection();
            }
        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }

        private void checkSelection() {
            boolean selectOption = false;
            List <SurveyOptions> optionsList = iSurveyDetailPresenter.getQuestions().get(question).getOptions();
            for (SurveyOptions opt: optionsList ){
                if (opt.isSelected()) {
                    selectOption = true;
                    break;
                }
            }

            // Toggles the option when nothing is selected yet or the question allows several
            // answers. Example: on a multiple question with A selected, tapping B selects B too,
            // and tapping A again clears A.
            if (!iSurveyDetailPresenter.getSurvey().isAnswered() && (!selectOption || iSurveyDetailPresenter.getQuestions().get(question).getMultiple())) {

                if (mOption.isSelected()) {
                    deSelectItem();
                } else {
                    setSelectItem();
                }
            }else if (!iSurveyDetailPresenter.getQuestions().get(question).getMultiple() && selectOption){
                clearSelection();
                setSelectItem();
                notifyDataSetChanged();
            }
        }

        /**
         * Marks the option selected, paints the card and its texts with the primary text colour,
         * and reports the option to the presenter through onClickOption.
         */
        private void setSelectItem() {
            mOption.setSelected(true);
            addingPalette.setDrawableColor(layout,
                                           layout.getContext().getResources().getString(R.string.theme_static),
                                           layout.getContext().getResources().getString(R.string.text_color_primary));
            addingPalette.setTextColor(txt_letter,  layout.getContext().getResources().getString(R.string.theme_static), layout.getContext().getResources().getString(R.string.text_color_primary));
            addingPalette.setTextColor(txt_title,  layout.getContext().getResources().getString(R.string.theme_static), layout.getContext().getResources().getString(R.string.text_color_primary));
            addingPalette.setTextColor(txt_freeanswer,  layout.getContext().getResources().getString(R.string.theme_static), layout.getContext().getResources().getString(R.string.text_color_primary));

            iSurveyDetailPresenter.onClickOption(mOption);
        }

        /**
         * Clears the flag and repaints with the secondary text colour. Unlike selection, it does
         * not notify the presenter.
         */
        private void deSelectItem() {
            mOption.setSelected(false);
            addingPalette.setDrawableColor(layout,
                                           layout.getContext().getResources().getString(R.string.theme_static),
                                           layout.getContext().getResources().getString(R.string.text_color_secondary));
            addingPalette.setTextColor(txt_letter,  layout.getContext().getResources().getString(R.string.theme_static), layout.getContext().getResources().getString(R.string.text_color_secondary));
            addingPalette.setTextColor(txt_title,  layout.getContext().getResources().getString(R.string.theme_static), layout.getContext().getResources().getString(R.string.text_color_secondary));
            addingPalette.setTextColor(txt_freeanswer,  layout.getContext().getResources().getString(R.string.theme_static), layout.getContext().getResources().getString(R.string.text_color_secondary));
        }

        /**
         * Clears only the flags. Rows are not redrawn and the presenter is not told, so callers
         * follow it with a select and a notify.
         */
        private void clearSelection() {
            List <SurveyOptions> optionsList = iSurveyDetailPresenter.getQuestions().get(question).getOptions();
            for (SurveyOptions options :optionsList){
                options.setSelected(false);
            }
        }

        /**
         * Redraws each unselected row by its index. The current row, just selected, is left alone,
         * so the field being typed in is not rebound.
         */
        private void notifyUnSelectedItemsChanged() {
            List <SurveyOptions> optionsList = iSurveyDetailPresenter.getQuestions().get(question).getOptions();
            for (SurveyOptions opt: optionsList ){
                if (!opt.isSelected()) {
                    notifyItemChanged(optionsList.indexOf(opt));
                }
            }
        }

        private void ClearItemsChanged() {
            List <SurveyOptions> optionsList = iSurveyDetailPresenter.getQuestions().get(question).getOptions();
            for (SurveyOptions opt: optionsList ){
                if (!opt.isSelected()) {
                    notifyItemChanged(optionsList.indexOf(opt));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the trimmed text on every keystroke, so leading and trailing spaces never
            // reach the option.
            mOption.setTxtFreeAnswer(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The check uses the trimmed text, as the stored answer does, so input of only spaces
            // leaves the option unselected.
            if (!editable.toString().trim().isEmpty()){
                // Typing into the free-answer field makes it the only selected option of the
                // question, whatever the question's multiple setting.
                clearSelection();
                setSelectItem();
                notifyUnSelectedItemsChanged();
            }else{
                // Emptying the text deselects this option but leaves the other options as they
                // are.
                deSelectItem();
            }
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            if (b){
                Log.d(TAG, "onFocusChange: ");
            }else{
                Log.d(TAG, "onFocusChange: ");
            }
        }
    }
}

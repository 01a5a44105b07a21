/*
 * Shows the answer options of one trivia question as a list of cards and turns taps into option
 * selections. The adapter and its inner holder read everything from the detail presenter, using
 * the question field as an index into its question list. The option objects in that list are the
 * shared state, because selection flags are written into them directly. Binding paints each card
 * from those flags, the trivia's answered state and the question's respond and finish flags. Taps
 * go from onClick to checkSelection, which toggles or swaps selections and reports each selection
 * to the presenter.
 */
package oto.trivia.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.TriviaOptions;
import com.dratevik.rrhh.uicore.data.models.TriviaQuestions;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

import java.util.List;

import oto.trivia.R;
import oto.trivia.ui.detail.ITriviaDetailPresenter;

public class OptionTriviaCardViewAdapter  extends RecyclerView.Adapter<GenericViewHolder> {

    /**
     * Supplies the questions, the trivia and the option callback; it is assigned only in the
     * constructor.
     */
    private ITriviaDetailPresenter iTriviaDetailPresenter;

    /**
     * Index into the presenter's question list; every lookup below reads the question again
     * through it instead of keeping a reference.
     */
    private int question = 0;

    public OptionTriviaCardViewAdapter(ITriviaDetailPresenter iTriviaDetailPresenter, int question) {
        this.iTriviaDetailPresenter = iTriviaDetailPresenter;
        this.question = question;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View triviaView = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.cardview_option_trivia, viewGroup, false);
        // Each card gets its own OptionViewHolder, which as an inner class reads this adapter's
        // presenter and question index.
        return new OptionViewHolder(triviaView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder viewHolder, int i) {
        // The holder fetches its option by position itself.
        viewHolder.setDataOnView(i);
    }

    @Override
    public int getItemCount() {
            // The row count is the option count of the current question, read fresh on each call.
            return ((TriviaQuestions)iTriviaDetailPresenter.getQuestions().get(question)).getOptions().size();
    }

    public class OptionViewHolder extends GenericViewHolder {

        /**
         * Views are looked up once in the constructor and restyled on every bind.
         */
        public LinearLayout layout;
        public TextView txt_letter;
        public TextView txt_title;
        /**
         * Option bound last; the click and styling methods act on it, so they always affect the
         * position this recycled holder currently shows.
         */
        public TriviaOptions mOption;

        /**
         * Built from the card's context and used only for the selected and deselected styles.
         */
        public AddingPalette addingPalette;

        public OptionViewHolder(View itemView) {
            super(itemView);
            addingPalette = new AddingPalette(itemView.getContext());
            layout = (LinearLayout) itemView.findViewById(R.id.layout_option_trivia);
            txt_letter = (TextView) itemView.findViewById(R.id.txt_option_letter_trivia);
            txt_title = (TextView) itemView.findViewById(R.id.txt_option_title_trivia);
        }

        @Override
        public void setDataOnView(int position) {
            // Looked up again on every bind, so flags changed by taps on other rows are picked up
            // when those rows are rebound.
            mOption = ((TriviaQuestions)iTriviaDetailPresenter.getQuestions().get(question)).getOptions().get(position);

            // Adds 65, the character code of 'A', to the position: position 0 gives "A:" and
            // position 2 gives "C:".
            String letter = Character.toString ((char)(position+65))+":";

            txt_letter.setText(letter);
            txt_title.setText(mOption.getTitle());

            //If trivia is completed
            if (iTriviaDetailPresenter.getTrivia().isAnswered()){

                //Mark the selected option if it is wrong
                if (mOption.isSelected()) {
                    if (!mOption.isRight()) {
                        setInCorrect();
                    }
                }

                //Show the correct answer
                if (mOption.isRight()){
                    // Runs after the wrong-choice check, so an option both selected and right ends
                    // with the correct style; options that are neither get no style call here.
                    setCorrect();
                }
            }
            else {

                //If you already answer this question
                if (((TriviaQuestions) iTriviaDetailPresenter.getQuestions().get(question)).isRespond()) {
                    //Show the incorrect response
                    if (mOption.isSelected()) {
                        if (!mOption.isRight()) {
                            setInCorrect();
                        }
                    }
                    //Show the correct
                    if (mOption.isRight()) {
                        setCorrect();
                    }
                }
                //If you will answer this question, we only select the element
                else {
                    if (mOption.isSelected()){
                        // Goes through setSelectItem, so binding a selected option also calls the
                        // presenter's onClickOption again.
                        setSelectItem();
                    }
                    else {
                        deSelectItem();
                    }
                    // A finished question that is not yet responded still reveals its right
                    // options, painting over the selection colors set just above while the
                    // selection flag stays as it is.
                    if (((TriviaQuestions)iTriviaDetailPresenter.getQuestions().get(question)).isFinish()) {
                        if (mOption.isRight()) {
                            setCorrect();
                        }
                    }
                }
            }
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter iBasePresenter) {

        }

        @Override
        public void onClick(View view) {
            // Taps change nothing once the question is responded or finished or the whole trivia
            // is answered; in those states the cards are display-only.
            if (!(((TriviaQuestions)iTriviaDetailPresenter.getQuestions().get(question)).isRespond())
                    && !(((TriviaQuestions)iTriviaDetailPresenter.getQuestions().get(question)).isFinish())) {
                if (!iTriviaDetailPresenter.getTrivia().isAnswered()) {
                    checkSelection();
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }

        private void checkSelection(){
            // First pass: whether any option of this question is already selected.
            boolean selectOption = false;
            List<TriviaOptions> optionsList = ((TriviaQuestions)iTriviaDetailPresenter.getQuestions().get(question)).getOptions();
            for(TriviaOptions opt: optionsList){
                if (opt.isSelected()){
                    selectOption = true;
                    break;
                }
            }
            // Toggle branch, taken when nothing is selected yet or the question allows several
            // choices. Example: in a multiple question with A selected, tapping B selects B as
            // well, and tapping A again deselects A.
            if (!(iTriviaDetailPresenter.getTrivia().isAnswered())
                    && (!selectOption
                        || ((TriviaQuestions)iTriviaDetailPresenter.getQuestions().get(question)).getMultiple())){

                if (mOption.isSelected()){
                    deSelectItem();
                }
                else {
                    setSelectItem();
                }
            }
            else {
                // Single-choice swap: with A selected, tapping C clears every flag, selects C and
                // redraws all rows so A loses its selected style. Tapping A itself also lands here
                // and leaves A selected.
                if (!((TriviaQuestions)iTriviaDetailPresenter.getQuestions().get(question)).getMultiple()
                        && selectOption){
                    clearSelection();
                    setSelectItem();
                    // Needed because clearSelection only changes flags; other rows repaint only
                    // when they are rebound.
                    notifyDataSetChanged();
                }
            }
        }

        private void setSelectItem(){
            // Sets the flag, applies the palette style built from the theme and primary text color
            // resources, then reports the option to the presenter.
            mOption.setSelected(true);

            addingPalette.setDrawableColor(layout, layout.getContext().getResources().getString(R.string.theme_static), layout.getContext().getResources().getString(R.string.text_color_primary));
            addingPalette.setTextColor(txt_letter, layout.getContext().getResources().getString(R.string.theme_static), layout.getContext().getResources().getString(R.string.text_color_primary));
            addingPalette.setTextColor(txt_title, layout.getContext().getResources().getString(R.string.theme_static), layout.getContext().getResources().getString(R.string.text_color_primary));

            iTriviaDetailPresenter.onClickOption(mOption);
        }

        private void deSelectItem(){
            // Clears the flag and applies the secondary text color style; unlike setSelectItem, it
            // does not notify the presenter.
            mOption.setSelected(false);

            addingPalette.setDrawableColor(layout, layout.getContext().getResources().getString(R.string.theme_static), layout.getContext().getResources().getString(R.string.text_color_secondary));
            addingPalette.setTextColor(txt_letter, layout.getContext().getResources().getString(R.string.theme_static), layout.getContext().getResources().getString(R.string.text_color_secondary));
            addingPalette.setTextColor(txt_title, layout.getContext().getResources().getString(R.string.theme_static), layout.getContext().getResources().getString(R.string.text_color_secondary));
        }

        public void setCorrect(){
            // Tints the card background over its existing pixels (SRC_ATOP) with a fixed color
            // literal and gives both texts the same color, marking a right option.
            layout.getBackground().setColorFilter(Color.parseColor("#3D8444"), PorterDuff.Mode.SRC_ATOP);

            txt_letter.setTextColor(Color.parseColor("#3D8444"));
            txt_title.setTextColor(Color.parseColor("#3D8444"));
        }

        public void setInCorrect(){
            // Works like setCorrect with a different fixed color, marking a selected wrong option.
            layout.getBackground().setColorFilter(Color.parseColor("#C1272D"), PorterDuff.Mode.SRC_ATOP);

            txt_letter.setTextColor(Color.parseColor("#C1272D"));
            txt_title.setTextColor(Color.parseColor("#C1272D"));
        }

        private void clearSelection(){
            // Clears flags only; the caller selects the new option and triggers the redraw.
            List<TriviaOptions> optionsList = ((TriviaQuestions)iTriviaDetailPresenter.getQuestions().get(question)).getOptions();
            for(TriviaOptions opt: optionsList) {
                if (opt.isSelected()) {
                    opt.setSelected(false);
                }
            }
        }

    }
}

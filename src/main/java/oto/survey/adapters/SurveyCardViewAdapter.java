/*
 * Lists surveys as cards, each with a title, a short description, an image and a read component,
 * and passes the tapped survey to the list presenter. The presenter supplies both the count and
 * the item for each position. Each holder keeps the survey it last bound, so a click sends that
 * same object back through onClick.
 */
package oto.survey.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dratevik.rrhh.uicore.components.read.ReadComponent;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.ReadItem;
import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import oto.survey.R;
import oto.survey.ui.list.ISurveyListPresenter;

public class SurveyCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private ISurveyListPresenter iSurveyListPresenter;

    public SurveyCardViewAdapter(ISurveyListPresenter iSurveyListPresenter) {
        this.iSurveyListPresenter = iSurveyListPresenter;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View SurveyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_survey, parent, false);
        return new SurveyViewHolder(SurveyView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        // Must agree with getContent: every position below this count is fetched and cast to
        // Survey when bound.
        return iSurveyListPresenter.getContentItemCount();
    }

    public class SurveyViewHolder extends GenericViewHolder {
        TextView txt_title;
        TextView txt_description;
        ImageView img_survey;

        private ReadComponent readComponent;

        /**
         * Last survey bound to this holder. It is replaced on every rebind, so a tap always refers
         * to the row as currently shown.
         */
        private Survey survey;

        public SurveyViewHolder(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title_cardview_survey_content);
            txt_description = (TextView) itemView.findViewById(R.id.txt_description_cardview_survey_content);
            img_survey = (ImageView) itemView.findViewById(R.id.img_cardview_survey_content);
            readComponent = (ReadComponent) itemView.findViewById(R.id.component_read);
        }

        @Override
        public void setDataOnView(int position) {
            // The presenter's item is cast to Survey, so anything else stored there throws
            // ClassCastException here.
            survey = (Survey) iSurveyListPresenter.getContent(position);

            txt_title.setText(survey.getTitle());
            txt_description.setText(survey.getShortDescription());

            // When getImage() is null, any pending load is cleared and the ImageView is emptied.
            if (survey.getImage() != null){
                // Glide loads the image into the view with the request options from
                // UIUtils.getCircleOption.
                Glide.with(img_survey.getContext())
                        .load(survey.getImage())
                        .apply(UIUtils.getCircleOption(img_survey.getContext()))
                        .into(img_survey);
            } else {
                // Holders are recycled, so without the clear an image or load started for an
                // earlier survey could still show in this row.
                Glide.with(img_survey.getContext()).clear(img_survey);
                img_survey.setImageDrawable(null);
            }
            // The read component receives the type "survey" and a ReadItem built from the survey
            // id on each bind.
            readComponent.setContent("survey", new ReadItem(survey.getId()));
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {

        }

        @Override
        public void onClick(View v) {
            iSurveyListPresenter.onClick(survey);
        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }
}

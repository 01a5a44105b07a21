/*
 * Lists trivia entries as cards for the list presenter, which supplies both the count and the item
 * at each position. Each bind fills in the title, the short description, an optional round image
 * and a read component keyed by the trivia id. A tap hands the bound trivia back to the
 * presenter's onClick.
 */
package oto.trivia.adapters;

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
import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import oto.trivia.R;
import oto.trivia.ui.list.ITriviaListPresenter;

public class TriviaCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private ITriviaListPresenter iTriviaListPresenter;

    public TriviaCardViewAdapter(ITriviaListPresenter iTriviaListPresenter) {
        this.iTriviaListPresenter = iTriviaListPresenter;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View triviaView = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.cardview_trivia, viewGroup, false);
        return new TriviaViewHolder(triviaView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder viewHolder, int i) {
        viewHolder.setDataOnView(i);
    }

    @Override
    public int getItemCount() {
        // Comes straight from the presenter, so getContent must accept every position from 0 to
        // this count minus one.
        return iTriviaListPresenter.getContentItemCount();
    }

    public class TriviaViewHolder extends GenericViewHolder {

        TextView txt_title;
        TextView txt_description;
        ImageView img_trivia;

        /**
         * Trivia bound last, kept so onClick reports the item this recycled holder currently
         * shows.
         */
        private Trivia trivia;

        private ReadComponent readComponent;

        public TriviaViewHolder(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title_cardview_trivia_content);
            txt_description = (TextView) itemView.findViewById(R.id.txt_description_cardview_trivia_content);
            img_trivia = (ImageView) itemView.findViewById(R.id.img_cardview_trivia);
            readComponent = (ReadComponent) itemView.findViewById(R.id.component_read);
        }

        @Override
        public void setDataOnView(int position) {
            trivia =
                    (Trivia) iTriviaListPresenter.getContent(position);

            txt_title.setText(trivia.getTitle());

            txt_description.setText(trivia.getShortDescription());
            if (trivia.getImage() !=null){
                // Glide loads the image with the shared circle options from UIUtils.
                Glide.with(img_trivia.getContext())
                        .load(trivia.getImage())
                        .apply(UIUtils.getCircleOption(img_trivia.getContext()))
                        .into(img_trivia);
            } else {
                // With no image, the holder's pending Glide request is cleared and the drawable is
                // removed, so a recycled card neither keeps nor later receives the previous
                // trivia's image.
                Glide.with(img_trivia.getContext()).clear(img_trivia);
                img_trivia.setImageDrawable(null);
            }

            // Gives the read component the "trivias" string and a ReadItem built from this
            // trivia's id, refreshed on every bind.
            readComponent.setContent("trivias",new ReadItem(trivia.getId()));
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter iBasePresenter) {

        }

        @Override
        public void onClick(View v) {
            iTriviaListPresenter.onClick(trivia);
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }

    }
}

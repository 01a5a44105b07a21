/*
 * Lists the years offered by the years presenter, one text row each, in cardview_ranking_years
 * cards, and reports a tapped year back to that same presenter. The presenter supplies both the
 * row count and each year string by position.
 */
package oto.stars.adapters.cardviews;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

import oto.stars.R;

public class RankingYearsCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private IYearsAdapterPresenter presenter;
    private Palette appPalette;
    private Palette themePalette;


    public RankingYearsCardViewAdapter(IYearsAdapterPresenter presenter) {
        this.presenter = presenter;
        this.appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        this.themePalette = ThemeSingleton.getInstance().getConfig().getStaticTheme();
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View newsView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_ranking_years, viewGroup, false);
        return new RankingYearsCardViewAdapter.RankingYearsViewHolder(newsView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder viewHolder, int position) {
        viewHolder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return this.presenter.getContentItemCount();
    }

    public class RankingYearsViewHolder extends GenericViewHolder {

        TextView txt_year;
        /**
         * The year bound last, kept so that onClick can pass it back without asking the presenter
         * again.
         */
        String year;


        public RankingYearsViewHolder(View itemView) {
            super(itemView);

            txt_year = itemView.findViewById(R.id.txt_years);
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
        }

        @Override
        public void setDataOnView(int position) {
            // Rebinding replaces year, so a recycled holder always reports the row it currently
            // shows.
            year = presenter.getContent(position);

            txt_year.setText(year);
        }

        @Override
        public void onClick(View v) {
            presenter.onClickItem(year);
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }

    }
}

/*
 * Hosts the star ranking screen. createFragment reads an optional RankingYear from the launching
 * intent and passes its year string to RankingStarFragment, or null for the current ranking. It
 * keeps that year so the toolbar title can append it. Up navigation is on, and no toolbar image is
 * supplied.
 */
package oto.stars.ui.ranking;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import oto.stars.R;
import oto.stars.data.models.RankingYear;

public class RankingStarActivity extends ToolBarBaseActivity {

	private RankingYear year;
	@Nullable
	@Override
	protected String getToolbarTitle(){
		// year stays null until createFragment has run, so the title carries the year only when it
		// is read after that.
		if( year == null )
			return getResources().getString( R.string.title_ranking_star );
		else
			return getResources().getString( R.string.title_ranking_star ) + " " + year.getYear();
	}

	@Nullable
	@Override
	protected Boolean getToolbarImg(){
		return null;
	}

	@Override
	protected boolean getDisplayHomeAsUpEnabled(){
		return true;
	}

	@Override
	protected void setViewPresenter(){

	}

	@Override
	protected void setButtonBottom(){

	}

	@Override
	protected Fragment createFragment(){
		// A missing extra leaves year null, and both the title and the fragment treat null as the
		// current ranking.
		this.year = getIntent().getParcelableExtra( "intent_object" );
		if( year != null )
			return RankingStarFragment.newInstance( year.getYear() );
		else
			return RankingStarFragment.newInstance( (String) null );
	}

	@Override
	protected int getBaseLayout(){
		return R.layout.activity_base;
	}
}

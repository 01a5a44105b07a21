package com.dratevik.rrhh.uicore.components.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

/**
 * Row holder of the app's lists: the row's clicks and long clicks go to the holder.
 */
public abstract class GenericViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public GenericViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public abstract void setDataOnView(int position);

    public abstract void setViewHolderPresenter(IBasePresenter presenter);
}

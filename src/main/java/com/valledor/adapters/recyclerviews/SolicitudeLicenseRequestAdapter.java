/*
 * Shows license requests in a RecyclerView, one row per item that the list presenter exposes. The
 * adapter owns no data: the item count and each row's DetailLicense are fetched from
 * ISolicitudeRequestListPresenter at bind time. The selected type string sets the row mode:
 * "pending" rows show only dates and type, while any other type also shows requester, comment and
 * approve/reject buttons. Clicks, long clicks and button presses all go back to the same
 * presenter.
 */
package com.valledor.adapters.recyclerviews;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.R;
import com.valledor.ui.SolicitudeRequest.list.ISolicitudeRequestListPresenter;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.services.solicitude.data.model.DetailLicense;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

public class SolicitudeLicenseRequestAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private ISolicitudeRequestListPresenter iLicenseRequestListPresenter;
    /**
     * Compared case-insensitively with "pending" on every bind; it must not be null or binding
     * throws.
     */
    private String mLicenseTypeSelected;

    public SolicitudeLicenseRequestAdapter(ISolicitudeRequestListPresenter presenter, String licenseTypeSelected) {
        this.iLicenseRequestListPresenter = presenter;
        this.mLicenseTypeSelected = licenseTypeSelected;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType.
        View newsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_leave_request_pending, parent, false);
        return new ViewHolder(newsView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        // Binding is delegated to the holder, which pulls the item from the presenter by position.
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        // Must match what getContent(position) can return, since each bind asks the presenter for
        // that index.
        return iLicenseRequestListPresenter.getContentItemCount();
    }

    public class ViewHolder extends GenericViewHolder {

        /**
         * Replaced on every bind; the listeners read this field when clicked, so they act on
         * whichever license the holder currently shows.
         */
        private DetailLicense mDetailLicence;

        private View mItemView;
        private TextView mTvName;
        private TextView mTvComment;
        private TextView mTvUserPosition;
        private TextView mTvType;
        private TextView mTvDateCount;
        private TextView mTvDateFromTo;

        private LinearLayout mLayoutApprove;
        private Button mButtonReject;
        private Button mButtonApprove;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvName = (TextView) itemView.findViewById(R.id.txt_leave_request_name);
            mTvComment = (TextView) itemView.findViewById(R.id.txt_solicitude_request_comment);
            mTvUserPosition = (TextView) itemView.findViewById(R.id.txt_solicitude_request_position);
            mTvType = (TextView) itemView.findViewById(R.id.txt_license_solicitude_type);
            mTvDateCount = (TextView) itemView.findViewById(R.id.txt_leave_request_date_count);
            mTvDateFromTo = (TextView) itemView.findViewById(R.id.txt_leave_request_date_from_to);

            mLayoutApprove = (LinearLayout) itemView.findViewById(R.id.layout_approve);
            mButtonReject = (Button) itemView.findViewById(R.id.btn_reject);
            mButtonApprove = (Button) itemView.findViewById(R.id.btn_approve);
        }

        /**
         * The holder uses the adapter's presenter directly, so any presenter passed here is
         * ignored.
         */
        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {}

        @Override
        public void setDataOnView(int position) {
            mDetailLicence = iLicenseRequestListPresenter.getContent(position);

            String dateCount = "%s %s del año %s";
            // Picks the singular word only when days is exactly 1, so 1 gives "1 día del año"
            // followed by the year, while 0 or 3 gives "dias".
            dateCount = String.format(dateCount, String.valueOf(mDetailLicence.getDays()), mDetailLicence.getDays() == 1? "día": "dias", String.valueOf(mDetailLicence.getYear()));

            mTvDateCount.setText(dateCount);

            // Both ends are formatted day/month/year and joined with " - ".
            String date = UIUtils.getFormattedDate(mDetailLicence.getDateFrom(), "dd/MM/yyyy") + " - " + UIUtils.getFormattedDate(mDetailLicence.getDateTo(), "dd/MM/yyyy");
            mTvDateFromTo.setText(date);

            mTvType.setText(mDetailLicence.getLicenseType());

            // Holders are recycled across rows, so each branch sets visibility explicitly; without
            // the VISIBLE calls in the other branch, a holder first bound here would keep its
            // fields hidden.
            if (mLicenseTypeSelected.equalsIgnoreCase("pending")){
                mLayoutApprove.setVisibility(View.GONE);

                mTvName.setVisibility(View.GONE);
                mTvUserPosition.setVisibility(View.GONE);
                mTvComment.setVisibility(View.GONE);
            } else {
                // Only this mode fills the name, role and comment, because pending rows hide them.
                mTvName.setText(mDetailLicence.getFullName());
                mTvUserPosition.setText(mDetailLicence.getUserJobRole());

                mTvComment.setVisibility(View.VISIBLE);
                mLayoutApprove.setVisibility(View.VISIBLE);
                mTvName.setVisibility(View.VISIBLE);
                mTvUserPosition.setVisibility(View.VISIBLE);

                // Empty or missing comments show a fixed placeholder so an old row's comment is
                // not left behind.
                if (UIUtils.isEmpty(mDetailLicence.getComment())) {
                    mTvComment.setText("Sin comentarios");
                } else {
                    mTvComment.setText(mDetailLicence.getComment());
                }

                // Listeners are re-attached on each bind; pending binds leave earlier listeners in
                // place but hide the layout holding the buttons.
                mButtonApprove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iLicenseRequestListPresenter.approveLicense(mDetailLicence);
                    }
                });

                mButtonReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iLicenseRequestListPresenter.rejectLicense(mDetailLicence);
                    }
                });
            }
        }

        @Override
        public void onClick(View view) {
            iLicenseRequestListPresenter.onClickLicense(mDetailLicence);
        }

        @Override
        public boolean onLongClick(View view) {
            iLicenseRequestListPresenter.onLongClickLicense(mDetailLicence);
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}

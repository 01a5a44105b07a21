/*
 * Shows the person who will receive a star and lets the signed-in user write a comment and send
 * it. The button checks the available-star count and the comment, then hands the send to
 * GiveStarPresenter. The presenter calls back through the IGiveStarView methods. A successful send
 * leads to a user refresh, then a sticky OnObjectUpdated event and a success dialog whose result
 * closes the activity. If the refresh fails, the activity closes at once, and a send failure or a
 * server refusal shows a dialog.
 */
package oto.stars.ui.give;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.eventbus.events.OnObjectUpdated;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.OneButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

import oto.stars.R;

public class GiveStarFragment extends Fragment implements IGiveStarView {
    private View rootView;
    private ImageView userImgBg;
    private TextView txtUserName;
    private TextView txtArea;
    private TextView txtCountStars;
    private EditText txtComment;
    private Button btnGiveStar;
    private ProgressBarHandler progressBarHandler;

    private User userSelected;

    private IGiveStarPresenter giveStarPresenter;
    /**
     * Request code that ties the success dialog to this fragment. onActivityResult closes the
     * activity when this code comes back.
     */
    private final static int RESULT_CODE_DIALOG = 8881;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.fragment_give_star, container, false);
        this.progressBarHandler = new ProgressBarHandler(getActivity());
        // The key is User.class.getName(), matching newInstance. The fragment must be created
        // through newInstance, otherwise there are no arguments to read.
        this.userSelected = (User)getArguments().getParcelable(User.class.getName());
        // The presenter keeps this fragment as its view and reports back only through the
        // IGiveStarView callbacks below.
        this.giveStarPresenter = new GiveStarPresenter(this);
        this.initUI();
        return this.rootView;
    }

    /**
     * Initialize ui.
     */
    private void initUI() {
        this.userImgBg = (ImageView)rootView.findViewById(R.id.img_user_fragment_give_star);
        this.txtUserName = (TextView)rootView.findViewById(R.id.txt_name_fragment_give_star);
        this.txtArea = (TextView)rootView.findViewById(R.id.txt_area_fragment_give_star);
        this.txtCountStars = (TextView)rootView.findViewById(R.id.txt_count_stars);
        this.txtComment = (EditText)rootView.findViewById(R.id.txt_comment_fragment_give_star);
        this.btnGiveStar = (Button)rootView.findViewById(R.id.btn_give_star);

        Glide.with(getActivity())
                .load(UIUtils.getGoogleProfileUserImage(userSelected.getAvatar()))
                .apply(UIUtils.getCircleOption(userImgBg.getContext()))
                .into(userImgBg);
        txtUserName.setText(userSelected.getFullName());

        // The area line is shown only when both area and position exist, in the form "Area |
        // Position". Otherwise the view keeps its layout text.
        if( userSelected.getArea() != null && userSelected.getPosition() != null ){
            txtArea.setText( userSelected.getArea().getName()+" | "+userSelected.getPosition().getName() );
        }

        // The count of stars the signed-in user can still give is read once here from the user
        // stored in UserManager.
        this.txtCountStars.setText(String.valueOf(new UserManager().getUser().getStarsAvailable()));

        this.btnGiveStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Re-reads the stored user on each click instead of trusting the label. The checks
                // run in order: no stars left, then an empty comment, then the send. A comment
                // made only of spaces is not empty and passes.
                if ((new UserManager().getUser().getStarsAvailable() < 1)) {
                    OneButtonAlertDialogFragment giveStarFragment = OneButtonAlertDialogFragment.newInstance("Atenci\u00f3n", "No tiene estrellas disponibles para asignar!");
                    giveStarFragment.show(GiveStarFragment.this.getActivity().getSupportFragmentManager(), "");
                } else if(GiveStarFragment.this.txtComment.getText().toString().isEmpty()) {
                    Toast.makeText(GiveStarFragment.this.getActivityContext(), "Debe ingresar un comentario.", Toast.LENGTH_LONG).show();
                } else {
                    // Sends asynchronously. The outcome arrives later through onSendSuccess,
                    // onSendError or onShowMessage.
                    GiveStarFragment.this.giveStarPresenter.giveStar(userSelected.getId(), GiveStarFragment.this.txtComment.getText().toString());
                }
            }
        });

        UIUtils.registerToAnalytics(this.getActivity(), AnalyticsScreenName.SCREEN_NAME_STARS_ASSIGN, userSelected.getFullName());
    }

    /**
     * Return instance of GiveStarFragment with UserModel.
     * @param user
     * @return
     */
    public static GiveStarFragment newInstance(User user) {
        final Bundle args = new Bundle();
        // Stores the user under its class name, the same key that onCreateView reads back.
        args.putParcelable(User.class.getName(), user);
        GiveStarFragment fragment = new GiveStarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Context getActivityContext() {
        return this.getActivity();
    }

    @Override
    public void onSendSuccess() {
        // A successful send only re-fetches the user, so UserManager holds the new data before the
        // success dialog appears.
        this.giveStarPresenter.updateUser();
    }

    @Override
    public void onSendError() {
        this.showMessage("Error", "Error al asignar una estrella");
    }

    @Override
    public void onShowMessage(String message) {
        this.showMessage("Atenci\u00f3n", message);
    }

    /**
     * Show message dialog.
     * @param title
     * @param body
     */
    private void showMessage(String title, String body) {
        OneButtonAlertDialogFragment giveStarFragment = OneButtonAlertDialogFragment.newInstance(title, body);
        giveStarFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onUserUpdateSuccess() {

        // The post is sticky, so subscribers that register later still receive this
        // OnObjectUpdated event.
        EventBus.getDefault().postSticky(new OnObjectUpdated());
        OneButtonAlertDialogFragment giveStarFragment = OneButtonAlertDialogFragment.newInstance("Atenci\u00f3n", "Estrella asignada con \u00e9xito!");
        // Setting this fragment as the dialog's target with RESULT_CODE_DIALOG means a result the
        // dialog sends back arrives in onActivityResult with that code.
        giveStarFragment.setTargetFragment(this, RESULT_CODE_DIALOG);
        giveStarFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onUserUpdateError() {
        // If the refresh fails after the star was sent, the screen closes without any message.
        getActivity().finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CODE_DIALOG is handled, and it closes the activity whatever the result code.
        // Other request codes are ignored.
        switch (requestCode) {
            case RESULT_CODE_DIALOG:
                getActivity().finish();
                break;
        }
    }

}

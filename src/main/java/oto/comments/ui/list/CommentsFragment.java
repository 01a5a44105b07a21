/*
 * Shows the comment thread of one content item and lets the user post a comment or delete one of
 * their own. onCreateView reads the arguments set by newInstance, creates the CommentsPresenter,
 * starts the fetch and builds the list and input. The presenter then calls the ICommentsView
 * methods here to refresh the list, switch between the list and the no-result panel, hide the
 * progress bar and re-enable sending. Deletion runs through a long press, a confirmation dialog
 * targeted at this fragment, and onActivityResult. After each post or delete, a sticky EventBus
 * event carries the new comment count to other screens.
 */
package oto.comments.ui.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dratevik.rrhh.uicore.data.models.Comment;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.TwoButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

import oto.comments.R;
import oto.comments.ui.adapters.cardviews.CommentAdapter;

public class CommentsFragment extends Fragment implements ICommentsView {

    private static final String TAG = "CommentsFragment";

    /**
     * Bundle keys written by newInstance and read back in onCreateView; both sides must use these
     * same strings.
     */
    private static String CONTENT_ID_ARGS = "CONTENT_ID_ARGS";
    private static String CONTENT_TYPE_ARGS = "CONTENT_TYPE_ARGS";
    private static String EDIT_ARGS = "EDIT_ARGS";


    private ICommentsPresenter commentsPresenter;
    private View rootView;
    private RecyclerView mRvComments;
    private CommentAdapter mAdapter;
    private LinearLayout mNoResult;
    private EditText etComment;
    private Button ibtnSendComment;
    /**
     * Content class from the type argument: its simple name is the type sent to the presenter, and
     * its full name goes into refresh events.
     */
    private Class mClass;
    private String mContentId;
    private boolean mEdit;
    /**
     * Request code that ties the confirmation dialog's answer to the delete branch in
     * onActivityResult.
     */
    private static final int RESULT_CODE_DIALOG = 8882;
    private ProgressBarHandler progressBarHandler;
    /**
     * Comment picked by the last long press, held until the dialog answers.
     */
    private Comment delComment;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_comments, container, false);
        Bundle bundle = getArguments();
        mContentId = bundle.getString(CONTENT_ID_ARGS);
        try {
            mClass = Class.forName(bundle.getString(CONTENT_TYPE_ARGS));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        mEdit = bundle.getBoolean(EDIT_ARGS);

        progressBarHandler = new ProgressBarHandler(getActivity());
        // The progress bar stays up until the presenter reports a feed success or error, or a post
        // succeeds.
        progressBarHandler.show();

        commentsPresenter = new CommentsPresenter(this);
        mRvComments = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_comments);
        // The fetch is queued on Volley and its response arrives later, so the list is still empty
        // while initUI runs below.
        commentsPresenter.getFeedData(mClass.getSimpleName(), mContentId);

        initUI();

        return rootView;
    }

    private void initUI(){
        // The adapter shares this presenter, so the adapter and this fragment read the same
        // comment list.
        mAdapter = new CommentAdapter(commentsPresenter, getActivityContext());
        mRvComments.setAdapter(mAdapter);
        mRvComments.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        // Scrolls to the last item, where new comments are appended; refreshRecyclerView does the
        // same after every change.
        mRvComments.getLayoutManager().scrollToPosition(commentsPresenter.getContentItemCount() - 1);

        mNoResult = (LinearLayout) rootView.findViewById(R.id.layout_no_result);

        etComment = (EditText) rootView.findViewById(R.id.etxt_new_comment);
        etComment.setBackgroundColor(Color.WHITE);
        if (!mEdit){
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        ibtnSendComment = (Button) rootView.findViewById(R.id.btn_send);
        ibtnSendComment.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Whitespace-only input is ignored, but the text sent keeps its spaces, so "  hi "
                // is posted as "  hi ".
                if (!etComment.getText().toString().trim().isEmpty()){
                    // Stays disabled until onCommentAddedSuccess or onCommentAddedError enables it
                    // again, so one tap sends at most one post.
                    ibtnSendComment.setEnabled(false);
                    String comment = etComment.getText().toString();
                    UserManager userManager = new UserManager();
                    User user = userManager.getUser();
                    // Unix time in seconds
                    Long date = System.currentTimeMillis() / 1000L;
                    // Content id and simple class name let the service build the URL; the current
                    // user lets the card show an author once the comment is appended locally.
                    Comment mComment = new Comment(user, comment, date, mContentId, mClass.getSimpleName());
                    commentsPresenter.addComment(mComment);
                    UIUtils.hideKeyboard(getActivity());
                }
            }
        });

    }

    public static CommentsFragment newInstance(String contentId,String contentType,boolean edit){
        Bundle args = new Bundle();
        args.putString(CONTENT_ID_ARGS,contentId);
        args.putString(CONTENT_TYPE_ARGS,contentType);
        args.putBoolean(EDIT_ARGS,edit);

        CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override public void refreshRecyclerView() {
        mAdapter.notifyDataSetChanged();
        mRvComments.getLayoutManager().scrollToPosition(commentsPresenter.getContentItemCount() - 1);
    }

    @Override
    public void setMorePages(boolean pages) {

    }

    @Override
    public void showItemDetail(IContent content) {

    }

    /**
     * Only hides the progress bar; the list and the no-result panel keep their current visibility.
     */
    @Override public void onContentFeedSuccess() {
        progressBarHandler.hide();
    }

    /**
     * Called for a null content list as well as for a network error; the no-result panel appears
     * only when the list is empty.
     */
    @Override public void onContentFeedError() {
        progressBarHandler.hide();
        if ( commentsPresenter.getContentItemCount() > 0 ){
            mNoResult.setVisibility(View.GONE);
            mRvComments.setVisibility(View.VISIBLE);
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRvComments.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommentAddedSuccess() {
        ibtnSendComment.setEnabled(true);
        etComment.setText("");
        try {
            // A sticky post keeps the event for subscribers that register later. Integer.valueOf
            // needs a numeric content id and throws NumberFormatException otherwise.
            EventBus.getDefault().postSticky(new onRefreshSocialComponentEvent(Class.forName(mClass.getName()), Integer.valueOf(mContentId), 1,
                commentsPresenter.getContentItemCount()));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        progressBarHandler.hide();
        if (commentsPresenter.getContentItemCount() > 0){
            mNoResult.setVisibility(View.GONE);
            mRvComments.setVisibility(View.VISIBLE);
        }else {
            mNoResult.setVisibility(View.VISIBLE);
            mRvComments.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommentAddedError() {
        ibtnSendComment.setEnabled(true);
        Toast.makeText(getActivity(),"Error al eviar comentario.\nIntente nuevamente.",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCommentDeleteSuccess() {
        try {
            // The count read here already reflects the removal, because the presenter updates its
            // list before calling this method.
            EventBus.getDefault().postSticky(new onRefreshSocialComponentEvent(Class.forName(mClass.getName()),Integer.valueOf(mContentId), 1,
                commentsPresenter.getContentItemCount()));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        progressBarHandler.hide();

        if (commentsPresenter.getContentItemCount() > 0){
            mNoResult.setVisibility(View.GONE);
            mRvComments.setVisibility(View.VISIBLE);
        }else {
            mNoResult.setVisibility(View.VISIBLE);
            mRvComments.setVisibility(View.GONE);
        }
    }

    @Override public void onClickItem() {

    }

    @Override public void onLongClickComment(Comment cm) {
        delComment = cm;
        TwoButtonAlertDialogFragment twoButtonAlertDialogFragment = new TwoButtonAlertDialogFragment();
        twoButtonAlertDialogFragment = TwoButtonAlertDialogFragment.newInstance(getString(R.string.title_dialog_comments),getString(R.string.detail_dialog_comments));
        // Targeting this fragment with RESULT_CODE_DIALOG routes the dialog's answer to
        // onActivityResult below.
        twoButtonAlertDialogFragment.setTargetFragment(this,RESULT_CODE_DIALOG);
        twoButtonAlertDialogFragment.show(getActivity().getSupportFragmentManager(),"");

    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case RESULT_CODE_DIALOG:
                // Delete only when the dialog was confirmed
                if (resultCode == Activity.RESULT_OK && delComment != null){
                    commentsPresenter.removeComment(delComment);
                }
                break;
        }
    }
}

/*
 * Shows the memory game board and runs each round. When the view is created, the fragment asks the
 * presenter for the user list. onContentFeedSuccess then picks six random users, and loadImages
 * passes their avatar URLs to the presenter for download. onTaskCompleted stores the returned
 * bitmaps and the bitmap-to-URL map, then calls newGame, which gives the Board the photos along
 * with a photo-to-full-name map. A win on the board makes the presenter send points, and
 * generatedPoints shows a dialog. That dialog's result, the "new" menu item and the empty or
 * no-internet views all restart the same pick-and-load path. arrayRandomUsers must be set before
 * imageMap, because createPhotoAndNameHashMap reads both.
 */
package oto.memory.ui.board;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.OneButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import oto.memory.R;
import oto.memory.model.Board;
import oto.memory.utils.DatabaseHelper;
import oto.memory.utils.ScoresFragment;
import oto.memory.utils.SoundsEffects;

public class MemoryFragment extends BaseFragment implements IMemoryView {
    private final static String TAG = "MemoryFragment";
    /**
     * Request code that lets onActivityResult recognise the result of the winner dialog and start
     * a new round.
     */
    private final static int RESULT_CODE_DIALOG = 8888;
    private int mPrevOrientation = -1;


    /**
     * Created in initUI and closed in onDestroy. InsertScoreTask writes its score rows through
     * this helper.
     */
    private DatabaseHelper mDb = null;
    private SoundsEffects mSoundsEffects;
    private ScoresFragment mScores = null;
    // The squares in the game.
    private Board mBoard;
    /**
     * The users chosen for the current round. It is null when the presenter holds fewer than six
     * users, and loadImages treats that as an error case.
     */
    private ArrayList<User> arrayRandomUsers;
    private ArrayList<Bitmap> bitmapArrayList = null;
    /**
     * Maps each downloaded bitmap to the avatar URL it came from. createPhotoAndNameHashMap uses
     * it to pair photos with users.
     */
    private Map<Bitmap,String> imageMap = null;
    private IMemoryPresenter memoryPresenter;

    /**
     * Run this after the game is won. Sends the points for the win.
     */
    private final Runnable mOnWinnerRunnable = new Runnable() {
        @Override
        public void run() {
            // If the server awards more than zero points, the presenter calls back
            // generatedPoints, which shows the winner dialog.
            memoryPresenter.sendPoint();
        }
    };

    @Override
    public Context getActivityContext() {
        return getContext();
    }

    @Override
    public void onTaskCompleted(ArrayList<Bitmap> bitmapArrayList, Map<Bitmap, String> imageMap) {
        // At least two bitmaps are needed to build a board. If all six downloads fail, the list is
        // empty and the empty view is shown, and tapping it retries loadImages.
        if (bitmapArrayList != null && bitmapArrayList.size() > 1) {
            this.imageMap = imageMap;
            this.bitmapArrayList = bitmapArrayList;
            newGame();
            showContent();
        }else{
            showEmpty();
        }
    }

    @Override
    public void onContentFeedSuccess() {
        // A response that arrives while the fragment is not visible is dropped, and no round
        // starts from it.
        if(isVisible()){
            arrayRandomUsers = getRandomUsersForPlayGame(memoryPresenter.getContentListUsersAvatar());
            if(arrayRandomUsers!= null){
                loadImages();
            }else{
                showEmpty();
            }
        }
    }

    @Override
    public void onContentFeedError() {
        showEmpty();
    }

    @Override
    public void generatedPoints(int points){
        Log.d(TAG, "generatedPoints: ");
        OneButtonAlertDialogFragment sessionErrorFragment = OneButtonAlertDialogFragment.newInstance(
                "Felicitaciones", getString(R.string.winner_popup));
        // Setting the target lets the dialog report back through onActivityResult with
        // RESULT_CODE_DIALOG, which starts the next round.
        sessionErrorFragment.setTargetFragment(MemoryFragment.this, RESULT_CODE_DIALOG);
        sessionErrorFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        memoryPresenter = new MemoryPresenter(this);
        setHasOptionsMenu(true);
        // initUI runs before the list request, so mBoard is already set up when a response leads
        // to newGame.
        initUI();
        memoryPresenter.getListUser();
    }
    private void initUI(){
        mDb = new DatabaseHelper(getActivity());
        getActivity().setVolumeControlStream(SoundsEffects.AUDIO_STREAM_TYPE);
        mSoundsEffects = new SoundsEffects(getActivity());
        mBoard = (Board) rootView.findViewById(R.id.board);
        // The board gets the sound player, and it gets the runnable it runs when the game is won.
        mBoard.setup(mSoundsEffects, mOnWinnerRunnable);
    }

    private void loadImages(){
        // Without a connection, the no-internet view is shown, and clicking it calls loadImages
        // again.
        if(UIUtils.isConnectionAvailable(getContext())){
            showLoading();
            // execute task to download images and show them on a new game
            if(arrayRandomUsers!=null){
                // URLs are collected in the order of the chosen users. The downloaded bitmaps are
                // matched back to users by URL, not by position.
                ArrayList<String> listImages = new ArrayList<>();
                for(User user: arrayRandomUsers){
                    listImages.add(user.getAvatar());
                }
                memoryPresenter.retrieveImageTask(listImages);
            }else{
                if (getActivityContext()!= null){
                    Toast.makeText(getActivityContext(),"Hubo un error en iniciar el juego, por favor intenta mas tarde.",Toast.LENGTH_LONG).show();
                }
                showEmpty();
            }
        }else{
            showInternetNotAvailable();
        }

    }

    public static MemoryFragment newInstance(ArrayList<User> listUsers) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("list_users", listUsers);
        MemoryFragment fragment = new MemoryFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private void showAlertDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(message);
        // Play again chooses a fresh random set of users from the presenter's cached list and
        // downloads their images.
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.alert_play_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                arrayRandomUsers = getRandomUsersForPlayGame(memoryPresenter.getContentListUsersAvatar());
                loadImages();
            }
        });
        alertDialog.show();
    }


    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_board;
    }

    @Override
    protected void onEmptyViewClicked() {
        loadImages();
    }

    @Override
    protected void onInternetNotAvailableViewClicked() {
        loadImages();
    }

    @Override
    public Fragment newInstance(List<HashMap<String, Object>> instance) {
        return null;
    }

    public User getRandom(ArrayList<User> array) {
        // Picks a uniform index in [0, size). Random.nextInt throws if the list is empty, but the
        // caller's loop leaves at least one user in the copy on each draw.
        int rnd = new Random().nextInt(array.size());
        return array.get(rnd);
    }

    //arma array de usuarios para jugar.
    private ArrayList<User> getRandomUsersForPlayGame(ArrayList<User> arrayListUser){
       // With more than six users, draws six distinct users from a copy. For example, 10 users
       // give draws from 10, 9, 8, 7, 6 and 5 remaining. Exactly six returns the presenter's own
       // list object. Fewer than six shows a toast and returns null.
       ArrayList<User> arrayWithRandomUsers = new ArrayList<>();
           if (arrayListUser.size() > 6) {
               ArrayList<User> arrayAux = new ArrayList<>();
               for (User user : arrayListUser) {
                   arrayAux.add(user);
               }
               for (int i = 1; i <= 6; i++) {
                   User user = getRandom(arrayAux);
                   arrayWithRandomUsers.add(user);
                   // Removing each pick from the copy keeps the six users distinct and leaves the
                   // presenter's list unchanged.
                   arrayAux.remove(user);
               }
           } else if (arrayListUser.size() == 6) {
               arrayWithRandomUsers = arrayListUser;
           } else {
               if (getActivityContext()!= null){
                   Toast.makeText(getActivityContext(), getString(R.string.error_enough_users), Toast.LENGTH_LONG).show();
               }
               arrayWithRandomUsers = null;
           }
       return arrayWithRandomUsers;
    }

    /**
     * Start or restart the game.
     */
    private void newGame() {
        // Only starts a round while the fragment is visible and online. Without a connection it
        // shows the no-internet view instead.
        if(isVisible()){
            if(UIUtils.isConnectionAvailable(getContext())){
                UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_MEMORY_GAME);
                mBoard.setBitmapArrayList(bitmapArrayList);
                mBoard.setValuesPhotoAndName(createPhotoAndNameHashMap());
                // The bitmaps and the photo-to-name map are given to the board before reset, which
                // builds the new layout from imageMap.
                mBoard.reset(imageMap);
            }else{
                showInternetNotAvailable();
            }
        }
    }
    /**
     * For each chosen user, finds the bitmap whose source URL equals the user's avatar and maps it
     * to the user's full name. Users whose download failed get no entry.
     */
    private HashMap<Bitmap,String> createPhotoAndNameHashMap(){
        HashMap<Bitmap,String> valuesPhotoAndName = new HashMap<>();
        for (User user: arrayRandomUsers){
            Bitmap photo= null;
            for (Map.Entry<Bitmap, String> entry: imageMap.entrySet()){
                if(entry.getValue().equals(user.getAvatar())){
                    photo = entry.getKey();
                    break;
                }
            }
            if(photo != null){
                valuesPhotoAndName.put(photo, user.getFullName());
            }
        }
        return valuesPhotoAndName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the winner dialog's code is handled here. Its result starts a new round with
        // freshly chosen users.
        switch (requestCode) {
            case RESULT_CODE_DIALOG:
                arrayRandomUsers = getRandomUsersForPlayGame(memoryPresenter.getContentListUsersAvatar());
                loadImages();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Closes the database.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mDb is assigned in initUI, which runs from onViewCreated.
        mDb.close();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    // This class handles the insertion of a score row into the database.
    class InsertScoreTask extends AsyncTask<ContentValues, Void, Boolean> {
        @Override
        protected Boolean doInBackground(ContentValues... cv) {
            // Inserts only the first ContentValues passed into the "scores" table. "score" is
            // given as the null-column hack, for when the values are empty.
            mDb.getWritableDatabase().insert("scores", "score", cv[0]);
            Log.e(TAG, "Inserted score row into datbase.");
            return true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.memory_options_menu, menu);
        // Each menu icon is unchecked and tinted with the theme's secondary text colour. mutate()
        // keeps the tint from changing other users of the same drawable.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            menuItem.setChecked(false);
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextSecondary()), PorterDuff.Mode.SRC_ATOP);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The "new" item restarts the game with newly chosen users and a new image download. Other
        // items fall through to the superclass.
        if (i == R.id.menu_new) {
            arrayRandomUsers = getRandomUsersForPlayGame(memoryPresenter.getContentListUsersAvatar());
            loadImages();
        }

        return super.onOptionsItemSelected(item);
    }
}

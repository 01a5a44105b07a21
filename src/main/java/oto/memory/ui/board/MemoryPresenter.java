/*
 * Connects the memory view to the network. getListUser fetches the directory through
 * MemoryServiceImpl and caches it in contentList, which the view reads after onContentFeedSuccess.
 * retrieveImageTask downloads avatar bitmaps with Glide on a background AsyncTask and hands back
 * the bitmaps and a bitmap-to-URL map through onTaskCompleted. sendPoint reports a win through
 * UserServiceImpl. When points are awarded, it posts an EventBus event and notifies the view.
 */
package oto.memory.ui.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dratevik.rrhh.uicore.data.models.Points;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.eventbus.events.OnSendPoints;
import com.dratevik.rrhh.uicore.services.user.UserServiceImpl;
import com.dratevik.rrhh.uicore.services.user.responses.PointsResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

import oto.memory.services.MemoryServiceImpl;
import oto.memory.services.reponse.MemoryUsersListResponse;

public class MemoryPresenter implements IMemoryPresenter {
    public final static String TAG = MemoryPresenter.class.getSimpleName();
    private IMemoryView iMemoryView;
    /**
     * The same list object is returned to the view, so later refills are visible through any
     * reference the view already holds. It is cleared on every list response and every list error.
     */
    private ArrayList<User> contentList = new ArrayList<>();

    public MemoryPresenter(IMemoryView iMemoryView) {
        this.iMemoryView = iMemoryView;
    }
    @Override
    public void retrieveImageTask(ArrayList<String> urlArrayList){
        // The task gets the view's context for its own field, but the download uses
        // iMemoryView.getActivityContext() directly.
        new RetrieveImageTask(iMemoryView.getActivityContext(), urlArrayList).execute();
    }

    @Override
    public void getListUser() {
        MemoryServiceImpl memoryService = new MemoryServiceImpl();
        memoryService.getDirectoryList(iMemoryView.getActivityContext(), onMemoryListResponse(), onMemoryListError());
    }

    @Override
    public ArrayList<User> getContentListUsersAvatar() {
        return contentList;
    }

    @Override
    public void sendPoint(){
        //send point
        Points points = new Points();
        // Only the point type is set. The server response decides how many points are awarded.
        points.setType(Constants.pointsTypeEnum.game_memory.toString());
        UserServiceImpl userService = new UserServiceImpl();
        userService.sendPoints(iMemoryView.getActivityContext(), points, onPointsResponse(), onPointsError());
    }

    private Response.Listener<PointsResponse> onPointsResponse(){
        return new Response.Listener<PointsResponse>() {
            @Override
            public void onResponse(PointsResponse response) {
                // The view is notified only when the result flag is set and more than zero points
                // were awarded. A zero or failed result is dropped without any message to the
                // user.
                if(response.isResult()){
                    if (response.getContentPoints()>0){
                        Log.d(TAG, "onPointsResponse: "+response.toString());
                        if(response.getContentPoints()>0){
                            // The event carries the awarded amount to other subscribers. The view
                            // is then told so it can show the winner dialog.
                            EventBus.getDefault().post(new OnSendPoints(response.getContentPoints()));
                            iMemoryView.generatedPoints(response.getContentPoints());
                        }
                    }
                }
            }
        };
    }
    private GenericResponseErrorListener onPointsError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.d(TAG, "onPointsError: "+error.getMessage());
            }
        };
    }
    private Response.Listener<MemoryUsersListResponse> onMemoryListResponse(){
        return new Response.Listener<MemoryUsersListResponse>() {
            @Override
            public void onResponse(MemoryUsersListResponse response) {
                // Clearing first makes each fetch replace the cached users rather than add to
                // them. An empty response still reports success, and the view then finds too few
                // users.
                contentList.clear();
               if (response.getContent().size() > 0 ){
                   for (User user: response.getContent()){
                       contentList.add(user);
                   }
               }else{
                   contentList.clear();
               }
                iMemoryView.onContentFeedSuccess();
            }
        };
    }

    private GenericResponseErrorListener onMemoryListError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                try {
                    Log.d(TAG,error.getMessage());
                }
                catch(Exception e) {
                    Log.d(TAG,e.getMessage());
                }
                // Clearing on failure stops a later round from using users left over from an
                // earlier successful fetch.
                contentList.clear();
                iMemoryView.onContentFeedError();
            }

        };
    }
    /**
     * ASyncTask class to retrieve the images from URL, cast them to Bitmap type and pass them to update UI
     */
    class RetrieveImageTask extends AsyncTask<Void, Void, Boolean> {

        Context context;
        private ArrayList<String> arrayUrl;
        private ArrayList<Bitmap> arrayListBitmap;
        /**
         * Filled as each image downloads. The fragment reads it back to pair each bitmap with its
         * source URL.
         */
        private Map<Bitmap,String> imageMap = new HashMap<>();

        public RetrieveImageTask(Context applicationContext, ArrayList<String> urlArrayList) {
            context = applicationContext;
            arrayUrl = urlArrayList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list is created on the UI thread before doInBackground fills it.
            arrayListBitmap = new ArrayList<>();
        }

        @Override
        protected Boolean doInBackground(Void... strings) {
            try {
                for (String imageUrl : arrayUrl) {
                    // A failed download is logged and skipped, so the result can hold fewer
                    // bitmaps than there were URLs.
                    try {
                        // submit().get() blocks this background thread until Glide has loaded the
                        // image at its original size.
                        Bitmap theBitmap = Glide.
                        with(iMemoryView.getActivityContext()).asBitmap().
                        load(imageUrl).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        imageMap.put(theBitmap, imageUrl);
                        arrayListBitmap.add(theBitmap);

                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) { // Catch the download exception
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The Boolean result is not passed on. The view decides between a game and the empty
            // view from the number of bitmaps.
            iMemoryView.onTaskCompleted(arrayListBitmap, imageMap);
        }
    }
}

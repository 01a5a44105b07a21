/*
 * Lets the user gather a set of pictures for a post and hands them back to the calling activity.
 * Existing media URLs from the arguments and new images from the camera or the gallery all arrive
 * as bitmaps in a staging buffer. showAttachedImages then merges that buffer into the preview
 * list, skipping pixel-identical copies, and passes the list to the PostPresenter used by the
 * RecyclerView adapter. refreshRecyclerView re-encodes every preview as a JPEG base64 string and
 * sets that list as the activity's result under "images". Camera shots go through one fixed file
 * in the app's files directory, written by the camera app and read back in onActivityResult.
 */
package oto.meeting.ui.post;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import oto.meeting.R;
import oto.meeting.cardview.PostImagePreviewAdapter;
import oto.meeting.data.models.PostMeeting;
import oto.wall.data.models.ImageViewPreview;

public class PictureAdminFragment extends Fragment implements IPictureAdminView, IPostView {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayout mNoResult;

    /**
     * Request codes matched in onActivityResult; the REQUEST_CAMERA case has no break and runs the
     * same file handling as REQUEST_TAKE_PHOTO.
     */
    private final int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private static final int REQUEST_TAKE_PHOTO = 123;
    private static final String TAG = "PictureAdminFragment";

    private boolean morePages;
    private View rootView;
    private ProgressBarHandler progressBarHandler;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static String ARG = "media_list";
    private String userChoosenTask;

    private Uri imageUri;
    /**
     * Staging buffer for freshly decoded bitmaps; showAttachedImages moves its contents into the
     * preview list and then empties it, so it only holds images between a decode and the next
     * merge.
     */
    private ArrayList<Bitmap> arrayListImagesBitmap = new ArrayList<Bitmap>();
    private ArrayList<String> arrayListImagesBase64 = new ArrayList<String>();
    private ArrayList<Media> listImg = new ArrayList<>();
    /**
     * The previews on screen and the source of the returned result; this class only appends to it,
     * after a duplicate check.
     */
    private ArrayList<ImageViewPreview> imageViewPreviewArrayList = new ArrayList<>();
    private IPostPresenter postPresenter;
    /**
     * Counts finished Glide loads for the argument media; failures count too, so one broken URL
     * cannot leave the spinner showing.
     */
    private int loaded;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_picture_admin, container, false);
        progressBarHandler = new ProgressBarHandler(getActivity());
        progressBarHandler.show();
        initUI();
        // newInstance skips this key when given null, so the list read here can be null.
        listImg = getArguments().getParcelableArrayList(ARG);
        // The post's pictures join the previews as Glide brings them; the spinner hides once all are in.
        loaded = 0;
        if(listImg != null){
            for (Media item : listImg){
                // Glide.with(this) ties each request to the fragment's lifecycle, and callbacks
                // arrive as loads finish, so previews appear in completion order rather than list
                // order.
                Glide.with(this).asBitmap().load(item.getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // false appends without wiping bitmaps buffered by other loads;
                        // showAttachedImages empties the buffer right after anyway.
                        addImageIntoArray(resource, false);
                        showAttachedImages();
                        if (++loaded == listImg.size()) progressBarHandler.hide();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (++loaded == listImg.size()) progressBarHandler.hide();
                    }
                });
            }
        }
        // Covers the null and empty cases, where no Glide callback exists to hide the spinner.
        if (listImg == null || listImg.isEmpty()) progressBarHandler.hide();
        return rootView;
    }

    /**
     * Must run after rootView is inflated, since every view is looked up in it.
     */
    private void initUI() {
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view_fragment_meeting);
        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_fragment_meeting);
        mNoResult = (LinearLayout)rootView.findViewById(R.id.layout_no_result);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives the same PostPresenter that showAttachedImages later hands the
        // preview list to.
        postPresenter = new PostPresenter(this);
        mAdapter = new PostImagePreviewAdapter(this, postPresenter);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds a fragment whose arguments carry the media list under ARG; with a null list the
     * bundle stays empty. Each item's id and URL are logged.
     */
    public static PictureAdminFragment  newInstance(ArrayList<Media> listImg) {
        Bundle args = new Bundle();
        if(listImg != null){
            args.putParcelableArrayList(ARG, listImg);
            for (Media item : listImg){
                Log.d("PictureAdminFragment","id:"+ item.getId() +" | img: "+ item.getUrl());
            }
        }
        PictureAdminFragment fragment = new PictureAdminFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Decodes the gallery result into the staging buffer and merges it. Multi-select results come
     * as ClipData with no single data URI, while a single pick comes as getData. Any exception,
     * including a URI that cannot be opened, is printed and swallowed, and whatever was buffered
     * before the failure is still merged.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm=null;
        ArrayList<Bitmap> arrayBitmap = new ArrayList<>();
        try{
            // On API 18 and up, a missing data URI means the picks are in ClipData; this branch
            // replaces the buffer with all of them at once.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 && data.getData()==null){
                ClipData clipdata = data.getClipData();
                for(int i=0;i<clipdata.getItemCount();i++){
                    Uri content = clipdata.getItemAt(i).getUri();
                    Bitmap bitmap = decodeSampledBitmapFromUri(content, 220, 220);
                    arrayBitmap.add(bitmap);
                }
                ///Agregamos las imagenes al array
                addImageIntoArray(arrayBitmap);
            }else if (data != null) {
                // With more than one clip item, each is decoded and appended. With one item or
                // none, the single data URI is decoded and replaces the buffer.
                if(data.getClipData() != null && data.getClipData().getItemCount()>1){
                    for(int x=0; x< data.getClipData().getItemCount();x++){
                        ClipData.Item item = data.getClipData().getItemAt(x);
                        Bitmap bm2 = decodeSampledBitmapFromUri(item.getUri(), 220, 220);
                        addImageIntoArray(bm2,false);
                    }
                }
                else{
                    bm = decodeSampledBitmapFromUri(data.getData(),220,220);
                    addImageIntoArray(bm,true);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The merge is skipped when the fragment has been detached from its activity.
        if(!isDetached()){
            showAttachedImages();
        }
    }

    /**
     * Replaces the buffer's contents with the given bitmaps, in order; null entries are kept here
     * and filtered out in showAttachedImages.
     */
    private void addImageIntoArray(ArrayList<Bitmap> arrayBitmap){
         arrayListImagesBitmap.clear();
        for (Bitmap bitmap: arrayBitmap) {
            arrayListImagesBitmap.add(bitmap);
        }
    }

    /**
     * Appends one bitmap, first emptying the buffer when clear is true, as for a single camera
     * shot or gallery pick.
     */
    private void addImageIntoArray(Bitmap bitmap, Boolean clear){
        if(clear) arrayListImagesBitmap.clear();
        arrayListImagesBitmap.add(bitmap);
    }

    /**
     * Each buffered bitmap is compared against every existing preview, so the cost grows with
     * buffer size times preview count. Example: with previews A and B and a buffer of A' (same
     * pixels as A) and C, only C is added. A bitmap repeated within the buffer is added once,
     * because the first copy is already in the list when the second is checked.
     */
    private void showAttachedImages() {
        for (Bitmap loadedImage: arrayListImagesBitmap){
            Boolean exist = false;
            for (ImageViewPreview image: imageViewPreviewArrayList){
                // sameAs is true only for equal size, config and pixel data, so the same picture
                // decoded at another sample size counts as new.
                if(loadedImage != null && loadedImage.sameAs(image.getImage())){
                    exist = true;
                    break;
                }
            }
            if(!exist && loadedImage != null){
                imageViewPreviewArrayList.add(new ImageViewPreview(0,loadedImage));
            }
        }
        // The presenter keeps this same list, so removals made there change it too.
        postPresenter.setContent(imageViewPreviewArrayList);
        arrayListImagesBitmap.clear();
    }

    /**
     * Decodes an image URI in two passes. A bounds-only pass reads the dimensions, then a second
     * pass decodes with a sample size chosen against a fixed 320x240 target. The stream is opened
     * twice because the first pass consumes it. Throws FileNotFoundException when the resolver
     * cannot open the URI.
     */
    public Bitmap decodeSampledBitmapFromUri(Uri imageUri, int reqWidth, int reqHeight) throws FileNotFoundException {

        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        System.gc();
        Rect rect = new Rect(-1, -1, -1, -1);
        options.inJustDecodeBounds = true;
        InputStream boundsStream = getActivity().getContentResolver().openInputStream(imageUri);
        try {
            BitmapFactory.decodeStream(boundsStream, rect, options);
        } finally {
            UIUtils.closeStream(boundsStream);
        }
        int targetW = 320;
        int targetH = 240;


        // Dimensions of the image file
        int photoW = options.outWidth;
        int photoH = options.outHeight;
        // Integer division on each side, then the smaller ratio. A 4000x3000 photo gives min(12,
        // 12) = 12, and a 1000x2000 one gives min(3, 8) = 3. Anything under 640 wide or 480 high
        // yields 0 or 1, which decodes at full size.
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        Log.d(TAG, "decodeSampledBitmapFromUri scaleFactor: "+scaleFactor);
        options.inSampleSize = scaleFactor;
        options.inJustDecodeBounds = false;
        InputStream imageStream = getActivity().getContentResolver().openInputStream(imageUri);
        try {
            bm = BitmapFactory.decodeStream(imageStream, null, options);
        } finally {
            UIUtils.closeStream(imageStream);
        }
        return bm;
    }



    /**
     * Offers camera, gallery or cancel. The permission check runs on every choice, and camera or
     * gallery is launched only when it returns true; otherwise only userChoosenTask is recorded.
     */
    private void selectImage() {

        final CharSequence[] items = { "Sacar Foto","Seleccionar de galeria","Cancelar" };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Cambiar foto");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = UIUtils.checkPermission(getActivity());

                // Choices are matched by their label text, so a label changed in items must also
                // change in these comparisons.
                if (items[item].equals("Sacar Foto")) {
                    userChoosenTask="Sacar Foto";

                    if(result)
                        cameraIntent();

                } else if (items[item].equals("Seleccionar de galeria")) {
                    userChoosenTask="Seleccionar de galeria";
                    if(result)
                        galleryIntent();
                } else if (items[item].equals("Cancelar")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }


    /**
     * Opens a chooser for images with multiple selection allowed; the result comes back to
     * onActivityResult under SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Seleccionar Imagen"), SELECT_FILE);
    }

    private void cameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Does nothing when no app can handle image capture.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File path = new File(getContext().getFilesDir(), "images");
            if (!path.exists()) path.mkdirs();
            // Every capture targets the same images/image.jpg, so a new shot overwrites the last;
            // onActivityResult rebuilds this path to read it.
            File image = new File(path, "image.jpg");
            // The camera app gets a content URI from FileProvider under this authority, which has
            // to match a provider declared for the app.
            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                    "oto.meeting.fileprovider",
                    image);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_picture_admin, menu);
        for(int i = 0; i < menu.size(); i++){
            Drawable drawable = menu.getItem(i).getIcon();
            if(drawable != null) {
                // mutate gives this menu its own drawable state, so the accent tint does not
                // spread to other users of the same icon resource.
                drawable.mutate();
                drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int i = item.getItemId();
        // The up arrow closes the activity, keeping whatever result refreshRecyclerView last set.
        if (i == android.R.id.home) {
            getActivity().finish();
            return true;
        } else if ( i == R.id.btn_take_photo) {
            selectImage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed requests are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // No break here: REQUEST_CAMERA runs the same code as REQUEST_TAKE_PHOTO.
                case REQUEST_CAMERA:
                    // After camera screen this code will excuted

                case REQUEST_TAKE_PHOTO:
                    File path = new File(getContext().getFilesDir(), "images");
                    if(!path.exists()) path.mkdirs();

                    File imageFile = new File(path, "image.jpg");
                    // Decodes the full-size file without sampling, unlike gallery picks.
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
                    try {
                        // modifyOrientation gets both the bitmap and the file path, and its result
                        // replaces the buffer; if it throws IOException, the error is printed and
                        // no preview is added.
                        Bitmap rotateBMP = UIUtils.modifyOrientation(bitmap,imageFile.getAbsolutePath());
                        addImageIntoArray(rotateBMP,true);
                        showAttachedImages();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                case SELECT_FILE:
                    onSelectFromGalleryResult(data);
                    break;
            }
        }

    }


    @Override
    public Context getActivityContext() {
        return null;
    }

    @Override
    public void showItemDetail(IContent item) {

    }

    /**
     * Shows the previews and makes them the screen's result, as JPEG base64 strings.
     */
    @Override
    public void refreshRecyclerView() {
        mAdapter.notifyDataSetChanged();
        mNoResult.setVisibility(imageViewPreviewArrayList.isEmpty() ? View.VISIBLE : View.GONE);
        // The result is rebuilt from scratch on each call, so removed previews drop out of it. An
        // empty preview list still sets RESULT_OK, with an empty "images" list.
        arrayListImagesBase64.clear();
        for (ImageViewPreview image : imageViewPreviewArrayList) {
            arrayListImagesBase64.add(UIUtils.encodeTobase64(image.getImage(), Bitmap.CompressFormat.JPEG));
        }
        getActivity().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", arrayListImagesBase64));
    }

    /**
     * These remaining view callbacks have empty bodies, so those events change nothing on this
     * screen.
     */
    @Override
    public void onSendPostComplete() {
    }

    @Override
    public void onErrorSendPost() {
    }

    @Override
    public void imageDeleted(ImageViewPreview imageViewPreview) {
    }

    @Override
    public void onMeetingError() {
    }

    @Override
    public void onMeetingSuccess(PostMeeting meeting) {
    }


    @Override
    public void onContentFeedSuccess() {

    }

    @Override
    public void onContentFeedError() {

    }

    @Override
    public void onClickItem() {

    }

    @Override
    public void setMorePages(boolean morePages) {

    }
}

/*
 * Builds a new wall post: the user types a title and description, attaches photos from the camera
 * or gallery, optionally tags colleagues, and sends with the bottom button. Picked images are
 * decoded into a pending bitmap list, then merged without duplicates into the preview list, which
 * is handed by reference to the presenter that feeds the adapter. Sending encodes each preview as
 * a base64 JPEG data URI, and the presenter's callbacks either finish the activity or re-enable
 * the button. Birthday and anniversary walls preset the tagged user from the arguments and hide
 * the tagging menu item.
 */
package oto.wall.ui.post;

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
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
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
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oto.wall.R;
import oto.wall.adapters.cardview.PostImagePreviewAdapter;
import oto.wall.data.models.ImageViewPreview;
import oto.wall.utils.Util;

public class PostFragment extends Fragment implements IPostView {

    private static final String TAG = PostFragment.class.getSimpleName();

    private User user;
    private TextView txtUserName;
    private ImageView ivProfileImage;
    private ImageView ivProfilePicFrame;
    private Button btnNext;
    private RecyclerView mRecyclerViewPost;
    private RecyclerView.Adapter mAdapter;
    private TextView txtTitle;
    private TextView txtDescription;
    /**
     * Request code for the user picker started by tagPeople; its result replaces listUsersTagged.
     */
    private final int REQUEST_CODE_USERS = 1980;

    // Position view
    private RelativeLayout layoutContainer;

    private MenuItem menuItemTagPeople;

    // View type
    private final int VIEW_TYPE_ALL = 1;
    /**
     * Sent in the Post as its view type: 2 when at least one user is tagged, otherwise 1 (see
     * sendPost).
     */
    private final int VIEW_TYPE_ONLY_TAGGED = 2;

    // Wall type
    private final int WALL_TYPE_GENERAL = 1;
    /**
     * Values match the integer parsed from the wall_type parameter; 2 and 3 preset a tagged user
     * and hide the tag menu item.
     */
    private final int WALL_TYPE_BIRTHDAY = 2;
    private final int WALL_TYPE_ANNIVERSARY = 3;
    /**
     * Absolute path of the file given to the camera app, set by createImageFile and read back when
     * REQUEST_TAKE_PHOTO returns.
     */
    private String mCurrentPhotoPath;

    // Post fill
    private Post postFilled;

    // Progress bar
    private ProgressBarHandler progressBarHandler;

    // Post bitmap images cache
    private ArrayList<Bitmap> arrayListImagesBitmap = new ArrayList();
    /**
     * Rebuilt on each send with one data URI per preview image.
     */
    private ArrayList<String> arrayListImagesBase64 = new ArrayList();
    /**
     * Previews shown in the carousel; showAttachedImages passes this same list object to the
     * presenter, so a removal through the presenter changes it too.
     */
    private ArrayList<ImageViewPreview> imageViewPreviewArrayList;

    // Users tagged
    private List<User> listUsersTagged = new ArrayList<>();

    // Intents
    private final int REQUEST_CAMERA = 0;
    private final int SELECT_FILE = 1;
    /**
     * Request code actually used to start the camera; onActivityResult handles it together with
     * REQUEST_CAMERA.
     */
    static final int REQUEST_TAKE_PHOTO = 123;

    // Wall type params
    private static final String WALL_TYPE_PARAM = "wall_type";

    private Uri imageUri;
    private IPostPresenter postPresenter;
    private String userChoosenTask;

    private int wallType = WALL_TYPE_GENERAL; // Default general wall
    private int viewType = VIEW_TYPE_ALL; // Default view type ALL

    public PostFragment() {
        this.imageViewPreviewArrayList = new ArrayList<>();
    }

    private View rootView;

    /**
     * Used as the activity result code, not a request code, after a successful send.
     */
    private static final int REQUEST_CODE_NEW_POST = 1982;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the tag and photo items never
        // appear.
        setHasOptionsMenu(true);

        // Created before initUI, which reads the user from the presenter and builds the adapter
        // around it.
        postPresenter = new PostPresenter(this);
        rootView = inflater.inflate(R.layout.fragment_wall_post, container, false);

        layoutContainer = (RelativeLayout) rootView.findViewById(R.id.container_gallery);
        ivProfileImage = (ImageView) rootView.findViewById(R.id.img_user_fragment_profile);
        txtUserName = (TextView) rootView.findViewById(R.id.txt_username);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_post_title);
        txtDescription = (TextView) rootView.findViewById(R.id.txt_post_description);
        mRecyclerViewPost = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_post);

        // The wall type is read only when a User argument exists; without one the wall stays
        // general even if a type was passed.
        if(getArguments().getParcelable(User.class.getName()) != null){
            wallType = getArguments().getInt(WALL_TYPE_PARAM, WALL_TYPE_GENERAL);
        }

        initUI();


        // Hides the gallery bar while the soft keyboard is open, rechecked on every layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // Example: root height 2000 and visible bottom 1200 give 800, above the 300
                // threshold, so the bar is hidden; a 100 pixel navigation bar stays below it and
                // the bar stays visible.
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    layoutContainer.setVisibility(View.GONE);
                } else {
                    layoutContainer.setVisibility(View.VISIBLE);
                }

            }
        });

        return rootView;
    }

    /**
     * Sends the IDs of users already tagged so the picker can preselect them; the reply arrives in
     * onActivityResult under REQUEST_CODE_USERS.
     */
    private void tagPeople() {
        ArrayList<Integer> listUserId = new ArrayList<>();

        for (User userTagged : listUsersTagged) {
            listUserId.add(userTagged.getId());
        }

        Intent incomingIntent = new Intent(Intent.ACTION_VIEW);
        incomingIntent.putIntegerArrayListExtra("array_user_id", listUserId);
        incomingIntent.putExtra("use_chat_id", false);
        incomingIntent.putExtra("select_multiple_users",true);
        incomingIntent.setData(Uri.parse(getActivity().getIntent().getComponent().getPackageName() + "-directory://"));
        startActivityForResult(incomingIntent, REQUEST_CODE_USERS);
    }

    private void selectImage() {
        final CharSequence[] items = {"Sacar Foto", "Seleccionar de galeria", "Cancelar"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Cambiar foto");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // If the permission check returns false, the choice is stored in userChoosenTask
                // but neither camera nor gallery opens.
                boolean result = UIUtils.checkPermission(getActivity());
                if (items[item].equals("Sacar Foto")) {
                    userChoosenTask = "Sacar Foto";
                    if (result) {
                        cameraIntent();
                    }
                } else if (items[item].equals("Seleccionar de galeria")) {
                    userChoosenTask = "Seleccionar de galeria";
                    if (result){
                        galleryIntent();
                    }
                } else if (items[item].equals("Cancelar")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        dispatchTakePictureIntent();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        // Multiple selection lets the result come back as ClipData instead of a single URI, which
        // onSelectFromGalleryResult handles.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Seleccionar Imagen"), SELECT_FILE);
    }

    /**
     * Loads the signed-in user, sets the name line, wires the horizontal preview list and the send
     * button, and loads the circular avatar.
     */
    private void initUI() {

        user = postPresenter.getUser();
        progressBarHandler = new ProgressBarHandler(getActivity());

        if(wallType == WALL_TYPE_BIRTHDAY || wallType == WALL_TYPE_ANNIVERSARY ){
            // On birthday or anniversary walls the user passed in the arguments becomes the first
            // tagged person, and the name line lists the tagged people with the author.
            listUsersTagged.add((User)getArguments().getParcelable(User.class.getName()));
            txtUserName.setText(Util.getLabeledPeople(listUsersTagged,user));
        }else {
            txtUserName.setText(user.getFullName());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivityContext(), LinearLayoutManager.HORIZONTAL, false);

        mRecyclerViewPost.setLayoutManager(layoutManager);
        mAdapter = new PostImagePreviewAdapter(this, postPresenter);
        // The cast requires the fragment to be hosted by PostActivity, whose layout owns the
        // bottom button.
        btnNext = ((PostActivity)getActivity()).btnBottom;
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.fragment_post_send_post));

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so a second tap cannot send again while the request runs;
                // failed validation or onErrorSendPost re-enables it.
                btnNext.setEnabled(false);
                sendPost();
            }
        });

        Glide.with(getActivity()).load(UIUtils.getGoogleProfileUserImage(user.getAvatar())).apply(UIUtils.getCircleOption(getActivity())).into(ivProfileImage);
    }

    /**
     * Runs from onCreateOptionsMenu after menuItemTagPeople is found; the show and hide helpers do
     * nothing when UIUtils.isEmpty reports the item empty.
     */
    private void configMenuItems(){
        if(wallType == WALL_TYPE_BIRTHDAY || wallType == WALL_TYPE_ANNIVERSARY ){
            hideMenuItem(menuItemTagPeople);
        }else {
            showMenuItem(menuItemTagPeople);
        }
    }


    private void showMenuItem(MenuItem menuItem) {
        if (!UIUtils.isEmpty(menuItem)){
            menuItem.setVisible(true);
        }
    }

    private void hideMenuItem(MenuItem menuItem) {
        if (!UIUtils.isEmpty(menuItem)){
            menuItem.setVisible(false);
        }
    }

    private static final String WALL_TYPE_INTENT = "wall_type";

    /**
     * Only a User object is stored; any other object is ignored. A non-empty type goes through
     * Integer.parseInt, so a non-numeric value throws NumberFormatException, and an empty one
     * leaves the general default.
     */
    public static PostFragment newInstance(Object object, String type) {

        Bundle args = new Bundle();

        if(object instanceof  User){
            args.putParcelable(User.class.getName(), (User) object);
        }

        if(!UIUtils.isEmpty(type)) {
            args.putInt(WALL_TYPE_INTENT, Integer.parseInt(type));
        }

        PostFragment fragment = new PostFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all cases but still reach the keyboard hide below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case REQUEST_CAMERA:
                case REQUEST_TAKE_PHOTO:
                    // The camera wrote the full photo to mCurrentPhotoPath; it is decoded
                    // unscaled, rotated by UIUtils.modifyOrientation from the file's path, and
                    // replaces the pending bitmaps.
                    File imgFile = new File(mCurrentPhotoPath);
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getPath());
                    try {
                        Bitmap rotateBMP = UIUtils.modifyOrientation(myBitmap,imgFile.getAbsolutePath());
                        addImageIntoArray(rotateBMP,true);
                        showAttachedImages();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                case SELECT_FILE:
                    onSelectFromGalleryResult(data);
                    break;

                case  REQUEST_CODE_USERS:
                    if(data != null) {
                        listUsersTagged.clear();
                        // The list returned under "users" replaces the tagged users entirely, and
                        // the name line is rebuilt from it.
                        listUsersTagged = data.getParcelableArrayListExtra("users");
                        txtUserName.setText(Util.getLabeledPeople(listUsersTagged,user));
                    }
                    break;
            }
        }

        // Runs after every result, including cancelled ones.
        UIUtils.hideKeyboard(getActivity());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm=null;
        try {

            // On API 18 and later, a multi-select with no single data URI arrives only as
            // ClipData; each item is decoded and together they replace the pending bitmaps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && data.getData() == null){
                ClipData clipdata = data.getClipData();
                ArrayList<Bitmap> arrayBitmap = new ArrayList<>();
                for (int i = 0; i < clipdata.getItemCount(); i++)
                {
                    bm = decodeSampledBitmapFromUri(clipdata.getItemAt(i).getUri(),220,220);
                    arrayBitmap.add(bm);
                }

                addImageIntoArray(arrayBitmap);
            }
            else {
                if(data != null) {

                    Bitmap bitmap;
                    // Otherwise each of several clip items is appended to the pending list, while
                    // a single picked URI replaces it.
                    if(data.getClipData() != null && data.getClipData().getItemCount() > 1 ){
                        for( int x = 0; x < data.getClipData().getItemCount(); x++){

                            ClipData.Item item = data.getClipData().getItemAt(x);
                            Uri uri = item.getUri();
                            Bitmap bm1 = decodeSampledBitmapFromUri(uri,220, 220);
                            addImageIntoArray(bm1,false);

                        }
                    }else {
                        bitmap = decodeSampledBitmapFromUri(data.getData(),220,220);
                        addImageIntoArray(bitmap,true);

                    }
                }
            }

        } catch (Exception e) {
            // Any decode or stream error is only logged; images already appended one by one in the
            // branch that appends them still reach the preview, while the API 18 branch replaces
            // the list only after all its items decode.
            e.printStackTrace();
        }

        // Previews are not refreshed while the fragment is detached.
        if (!this.isDetached()){
            showAttachedImages();
        }
    }

    /**
     * Replaces the pending bitmaps with exactly the given ones.
     */
    private void addImageIntoArray(ArrayList<Bitmap> arrayBitmap) {
        arrayListImagesBitmap.clear();

        for (Bitmap bitmap : arrayBitmap){
            arrayListImagesBitmap.add(bitmap);
        }
    }

    /**
     * Passing true makes a single image replace the pending list; false appends to it.
     */
    private void addImageIntoArray(Bitmap bitmap, Boolean b) {
        if (b){
            arrayListImagesBitmap.clear();
        }

        arrayListImagesBitmap.add(bitmap);
    }

    /**
     * Merges pending bitmaps into the previews, skipping nulls and any bitmap whose pixels match
     * an existing preview through sameAs. Each new preview gets 0 as its first value. The adapter
     * is re-attached after setContent, and the pending list is cleared so the next pick starts
     * empty.
     */
    private void showAttachedImages(){
        for(Bitmap loadedImage : arrayListImagesBitmap){
            Boolean exist = false;
            for (ImageViewPreview image : imageViewPreviewArrayList){
                if(loadedImage != null && loadedImage.sameAs(image.getImage())){
                    exist = true;
                    break;
                }
            }
            if(!exist && loadedImage != null) {
                imageViewPreviewArrayList.add(new ImageViewPreview(0, loadedImage));
            }
        }

        postPresenter.setContent(imageViewPreviewArrayList);
        mRecyclerViewPost.setAdapter(mAdapter);
        arrayListImagesBitmap.clear();
    }

    /**
     * Both title and description must be non-blank after trimming.
     */
    private Boolean validateFields() {
        Boolean isOK = true;

        // if title is empty
        if(txtTitle.getText().toString().trim().isEmpty()){
            isOK=false;
        }

        // if description is empty
        if(txtDescription.getText().toString().trim().isEmpty()){
            isOK=false;
        }

        return isOK;
    }

    /**
     * Collects tagged IDs as strings, the trimmed texts and the encoded images, then shows the
     * progress bar and hands the Post to the presenter.
     */
    private void sendPost() {
        if (validateFields()){
            ArrayList<String> arrayListUserLabeled = new ArrayList<>();

            for(User user : listUsersTagged){
                arrayListUserLabeled.add(String.valueOf(user.getId()));
            }

            String title = txtTitle.getText().toString().trim();
            String content = txtDescription.getText().toString().trim();

            // Cleared on each attempt, so a retry after an error does not send the images twice.
            arrayListImagesBase64.clear();
            for(ImageViewPreview img : postPresenter.getImageViewSelected()){
               // Each image is compressed to JPEG by UIUtils.encodeTobase64 and prefixed so it
               // forms a data URI.
               arrayListImagesBase64.add("data:image/jpeg;base64," + UIUtils.encodeTobase64(img.getImage(), Bitmap.CompressFormat.JPEG));
            }

            // Example: two tagged users give 2, the tagged-only view type; none gives 1, the
            // view-all type.
            viewType = listUsersTagged.size() >0 ? 2:1;
            postFilled = new Post(postPresenter.getUser(),title,content,arrayListImagesBase64,arrayListUserLabeled,viewType,wallType);

            progressBarHandler.show();
            postPresenter.sendPost(postFilled);

        }else {
            btnNext.setEnabled(true);
            Toast.makeText(getActivityContext(), "Debe completar todos los campos", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Doubles the sample size while both halved dimensions divided by it stay at or above the
     * request. Example: 1000x800 with 220x220 gives halves 500x400; 500 and 400 pass at 1, so the
     * size becomes 2; 250 passes but 200 does not, so the result is 2.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes: a bounds-only pass reads the image size, then a second pass decodes
     * with the sample size set. The URI is opened twice because the first pass consumes its
     * stream, and both streams are closed in finally blocks. Throws FileNotFoundException when the
     * URI cannot be opened.
     */
    public Bitmap decodeSampledBitmapFromUri(Uri imageUri,int reqWidthInPixels,int reqHeightInPixels) throws FileNotFoundException {

        BitmapFactory.Options options = new BitmapFactory.Options();

        System.gc();
        Rect rect = new Rect(-1,-1,-1,-1);

        // Decode the image with inJustDecodeBounds=true
        options.inJustDecodeBounds = true;
        InputStream boundsStream = getActivityContext().getContentResolver().openInputStream(imageUri);
        try {
            BitmapFactory.decodeStream(boundsStream, rect, options);
        } finally {
            UIUtils.closeStream(boundsStream);
        }

        int targetW = 320;
        int targetH = 240;

        // Get the dimensions of the bitmap
        int photoW = options.outWidth;
        int photoH = options.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

        Log.d(TAG, "decodeSampledBitmapFromUri scaleFactor: " + scaleFactor);
        // Decode the image file into a Bitmap sized to fill the view
        options.inSampleSize = scaleFactor;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        InputStream imageStream = getActivityContext().getContentResolver().openInputStream(imageUri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(imageStream, null, options);
        } finally {
            UIUtils.closeStream(imageStream);
        }

        return bitmap;
    }


    @Override
    public Context getActivityContext() {
        return this.getActivity();
    }

    /**
     * Called by the presenter after the server accepts the post; the activity then finishes with
     * the new-post result code.
     */
    @Override
    public void onSendPostComplete() {

        progressBarHandler.hide();
        Toast.makeText(getActivity(), "¡Post enviado con éxito!",Toast.LENGTH_LONG).show();
        finishActivity();
    }

    /**
     * Leaves the form and its previews intact so the user can retry with the same content.
     */
    @Override
    public void onErrorSendPost() {
        progressBarHandler.hide();
        btnNext.setEnabled(true);
        Toast.makeText(getActivity(), "Error al enviar el post, intenta mas tarde.",Toast.LENGTH_LONG).show();
    }

    @Override
    public void refreshRecyclerView() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Iterates over a copy so the pending list can be changed during the loop; each matching
     * bitmap is removed through equals.
     */
    @Override
    public void imageDeleted(ImageViewPreview imageViewPreview) {
        ArrayList<Bitmap> listAux = new ArrayList<>();
        for (Bitmap image : this.arrayListImagesBitmap) {
            listAux.add(image);
        }
        for (Bitmap image : listAux) {
            if(imageViewPreview.getImage().equals(image)){
                this.arrayListImagesBitmap.remove(image);
            }
        }
    }

    private void finishActivity() {
        // Callers see resultCode 1982 in their onActivityResult, not RESULT_OK.
        getActivity().setResult(REQUEST_CODE_NEW_POST);
        getActivity().finish();
    }

    /**
     * The file name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp and a random suffix from
     * createTempFile, placed in the app's external pictures directory. Failures are logged and
     * yield null instead of throwing.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        File image = null;
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
             image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

            mCurrentPhotoPath = image.getAbsolutePath();

        }catch (Exception ex){
            Log.d(TAG, "createImageFile: " + ex.getMessage());
        }

        return image;

    }

    /**
     * Runs only when some app can handle image capture and the temp file could be created; the
     * camera then writes the full-size photo into that file.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File path = new File(getContext().getFilesDir(), "images");
            if(!path.exists()) path.mkdirs();
            File image = null;
            try {
                image = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (image != null) {

                // The authority string has to match a FileProvider declared for this app, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),"oto.wall.fileprovider",image);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Tints every menu icon with the theme's accent color; mutate() keeps the tint from spreading
     * to other users of the same drawable.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_post, menu);
        menuItemTagPeople = menu.findItem(R.id.btn_tag_people);

        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), android.graphics.PorterDuff.Mode.SRC_ATOP);
            }
        }

        configMenuItems();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            // Finishes the activity directly, so Up skips the landscape handling in
            // PostActivity.onBackPressed.
            getActivity().finish();
            return true;
        } else if (id == R.id.btn_tag_people) {
            tagPeople();
            return true;
        } else if (id == R.id.btn_take_photo) {
            selectImage();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

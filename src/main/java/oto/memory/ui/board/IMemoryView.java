/*
 * Screen side of the memory game: it gets the downloaded bitmaps with their URL map, the outcome
 * of loading users, and the points earned.
 */
package oto.memory.ui.board;

import android.graphics.Bitmap;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

import java.util.ArrayList;
import java.util.Map;

public interface IMemoryView extends IBaseView {

    /**
     * imageMap gives the URL each bitmap was loaded from.
     */
    void onTaskCompleted(ArrayList<Bitmap> bitmapArrayList, Map<Bitmap, String> imageMap);

    void onContentFeedSuccess();

    void onContentFeedError();

    void generatedPoints(int points);
}

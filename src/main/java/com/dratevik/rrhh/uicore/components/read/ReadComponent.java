/*
 * Shows a read-marker icon only when the given item appears among the entries the read service
 * returns for its content type. setContent hides the view, stores the item and asks
 * ReadServicesImpl for all read entries of that type. The listener parses the returned JSON array
 * and reveals the view on the first entry whose "id" equals the item's. No callback hides it
 * again, so the view stays hidden unless a match arrives.
 */
package com.dratevik.rrhh.uicore.components.read;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.services.favorites.listener.ErrorResponse;
import com.dratevik.rrhh.uicore.services.favorites.listener.Response;
import com.dratevik.rrhh.uicore.services.read.ReadServicesImpl;
import com.dratevik.rrhh.uicore.services.read.responses.ReadResponse;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

public class ReadComponent extends LinearLayout {
    private static final String TAG = "ReadComponent";

    private ImageButton btnRead;
    private View rootView;
    private AddingPalette addingPalette;
    private Object read;
    private String contentType = "";
    private String contentId = "";
    private Context mContext;
    private ReadServicesImpl readServices = new ReadServicesImpl();



    public ReadComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor, inflation, view lookups and theme reads are skipped, so rootView
        // and btnRead stay null there.
        if(!isInEditMode()){
            mContext = context;
            addingPalette = new AddingPalette(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.component_read, this, true);

            btnRead = (ImageButton) rootView.findViewById(R.id.btn_read);
            rootView.setVisibility(GONE);
            String accentColor = ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor();
            int color = Color.parseColor(accentColor);
            // Splits the packed ARGB int into channels; for #3366CC, r = 0x33 = 51, g = 0x66 = 102
            // and b = 0xCC = 204.
            int r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF, a = (color >> 24) & 0xFF;

            float R = r, G = g, B = b;
            // Each color row maps an input channel c to (255 - accent) * c + accent, clamped to
            // 0..255, so black pixels turn the accent color and almost any non-zero channel
            // saturates; with r = 51, red 0 becomes 51 and red 1 becomes 255. The fourth row
            // passes alpha through unchanged.
            float inverse[] = {255 - R, 0, 0, 0, r, 0, 255 - G, 0, 0, g, 0, 0, 255 - B, 0, b, 0, 0, 0, 1, 0};
            btnRead.setColorFilter(new ColorMatrixColorFilter(inverse));
        }
    }

    public void setContent(String cType, Object cRead) {
        // A null or empty type returns at once, leaving the stored item and the current visibility
        // unchanged.
        if(cType == null || cType.isEmpty()) return;
        this.contentType = cType;
        this.read = cRead;
        // Hidden before the request, so a reused view doesn't keep showing an earlier match while
        // the answer is pending.
        rootView.setVisibility(GONE);
        readServices.getAll(this.contentType, onSetRead(), onError());
    }

    private Response.Listener<ReadResponse> onSetRead() {
        return new Response.Listener<ReadResponse>() {
            @Override
            public void onResponse(ReadResponse response) {
                if (response.isResult()) {
                    Gson gson = new Gson();
                    // The read payload is parsed as a JSON array; when the service reports no
                    // result, the view stays hidden.
                    JsonObject[] readItems = gson.fromJson(response.getRead(), JsonObject[].class);

                    if(readItems != null){
                        JsonObject readItem = UIUtils.objectToJSONObject(read);

                        for (JsonObject it: readItems) {
                            // Both ids must be present and are compared with JsonElement.equals;
                            // the stored item is converted again on every response.
                            if(readItem.get("id") != null && it.get("id") != null && readItem.get("id").equals(it.get("id"))) {
                                setIcon(true);
                                return;
                            }
                        }
                    }
                }
            }
        };
    }

    private ErrorResponse onError() {
        return new ErrorResponse() {

        };
    }

    private void setIcon(Boolean state) {
        if(state) {
            rootView.setVisibility(VISIBLE);
        } else {
            rootView.setVisibility(GONE);
        }
    }
}

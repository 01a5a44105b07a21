/*
 * A favorite toggle that stays hidden until setContent receives a non-empty content type. It then
 * shows the button in the accent color when the item is a favorite and in the secondary text color
 * when it is not. A click disables the button, flips the icon at once and asks
 * FavoritesServicesImpl to add or remove the item, and the button's selected state holds whether
 * the item counts as a favorite. The success, failure and error callbacks re-enable the button and
 * set the icon from the outcome, and a confirmed change posts a sticky OnRefreshFavorite. Colors
 * are read from ThemeSingleton's dynamic theme each time they are painted.
 */
package com.dratevik.rrhh.uicore.components.favorite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.eventbus.events.OnRefreshFavorite;
import com.dratevik.rrhh.uicore.services.favorites.FavoritesServicesImpl;
import com.dratevik.rrhh.uicore.services.favorites.responses.FavoritesResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;

import org.greenrobot.eventbus.EventBus;

public class FavoriteComponent extends LinearLayout{
    private static final String TAG = "FavoriteComponent";

    private Context mContext;
    /**
     * These defaults apply only until setContent runs; the button cannot be clicked before then
     * because the component is GONE.
     */
    private String contentType = "";
    private int contentId;
    private AddingPalette addingPalette;
    private FavoritesServicesImpl favoritesServices = new FavoritesServicesImpl();

    private View rootView;
    private ImageButton btnFav;

    public FavoriteComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            this.mContext = context;

            //Instance of ColorPalette Manager
            addingPalette = new AddingPalette(context);

            //Getting layout elements
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot true, inflate returns this layout itself, so rootView's visibility
            // hides or shows the whole component.
            rootView = inflater.inflate(R.layout.component_favorite, this, true);
            btnFav = (ImageButton) rootView.findViewById(R.id.btn_favorite);

            //Hide component
            rootView.setVisibility(View.GONE);

            //Set original secondary color
            btnFav.getDrawable().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextSecondary()), PorterDuff.Mode.SRC_ATOP);

            btnFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling blocks further clicks until a callback re-enables it. The icon and
                    // selected state are flipped before the request returns, and the callbacks
                    // then confirm or undo that change.
                    btnFav.setEnabled(false);
                    //If the component its favorite.
                    if(btnFav.isSelected()){
                        //Paint secondary color
                        btnFav.getDrawable().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextSecondary()), PorterDuff.Mode.SRC_ATOP);
                        btnFav.setSelected(false);
                        // Here the item was a favorite before the click; on failure both the
                        // remove callback and onError restore the selected, accent-colored state.
                        favoritesServices.removeFavorite(mContext, contentType, contentId, onRemoveFavorite(), onError());
                    }else{
                        //Paint accent color
                        btnFav.getDrawable().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
                        btnFav.setSelected(true);
                        favoritesServices.addFavorite(mContext, contentType, contentId, onAddFavorite(), onError());
                    }
                }
            });
        }
    }

    /**
     * On a true result the icon is repainted and a sticky OnRefreshFavorite is posted, so
     * subscribers that register later still receive it. On a false result the button is
     * re-enabled and the icon is set back to the state before the click.
     */
    private Response.Listener<FavoritesResponse> onRemoveFavorite(){
        return new Response.Listener<FavoritesResponse>() {
            @Override
            public void onResponse(FavoritesResponse favoritesResponse) {
                Log.d(TAG, "onRemoveFavorite onResponse: " + favoritesResponse.toString());
                btnFav.setEnabled(true);
                if(favoritesResponse.getResult()){
                    setIcon(false);
                    EventBus.getDefault().postSticky(new OnRefreshFavorite());
                }else{
                    setIcon(true);
                }
            }
        };
    }

    /**
     * Mirror of onRemoveFavorite: a true result confirms the item as a favorite and posts a sticky
     * OnRefreshFavorite, and a false one sets the icon back to not favorite.
     */
    private Response.Listener<FavoritesResponse> onAddFavorite(){
        return new Response.Listener<FavoritesResponse>() {
            @Override
            public void onResponse(FavoritesResponse favoritesResponse) {
                Log.d(TAG, "onAddFavorite onResponse: " + favoritesResponse.toString());
                btnFav.setEnabled(true);
                if(favoritesResponse.getResult()){
                    setIcon(true);
                    EventBus.getDefault().postSticky(new OnRefreshFavorite());
                }else{
                    setIcon(false);
                }
            }
        };
    }

    /**
     * Logs the failure, re-enables the button and sets the icon back to the state before the
     * click.
     */
    private GenericResponseErrorListener onError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.d(TAG, "error: " + error.getMessage());
                btnFav.setEnabled(true);
                // The click already flipped the selected state, so negating it gives the state
                // before the click. For example, a favorite item clicked to false comes back
                // through setIcon(true).
                setIcon(!btnFav.isSelected());
            }
        };
    }

    /**
     * A null or empty contentType is ignored, which leaves the component hidden and the earlier
     * values in place. isFavorite is unboxed in setIcon, so null throws NullPointerException.
     */
    public void setContent(String contentType, int contentId, Boolean isFavorite){
        if(contentType != null && !contentType.isEmpty()){
            this.contentType = contentType;
            this.contentId = contentId;
            rootView.setVisibility(View.VISIBLE);
            setIcon(isFavorite);
        }
    }
    /**
     * Same as the int overload, but contentId must parse as an integer: "42" becomes 42, and any
     * other text throws NumberFormatException.
     */
    public void setContent(String contentType, String contentId, Boolean isFavorite){
        if(contentType != null && !contentType.isEmpty()){
            this.contentType = contentType;
            this.contentId = Integer.valueOf(contentId);
            rootView.setVisibility(View.VISIBLE);
            setIcon(isFavorite);
        }
    }

    /**
     * Keeps the selected state and the tint in step. Both branches set a new color filter in
     * SRC_ATOP mode, which draws the color over the icon's opaque pixels.
     */
    private void setIcon(Boolean state){
        if(state){
            //Is favorite
            btnFav.setSelected(true);
            btnFav.getDrawable().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
        }else{
            //Is not favorite
            btnFav.setSelected(false);
            btnFav.getDrawable().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextSecondary()), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Reports the selected state; while a request is pending, this is the clicked value and not
     * yet confirmed.
     */
    public Boolean getFavorite(){
        return btnFav.isSelected();
    }

}

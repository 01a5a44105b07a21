/*
 * Full-screen activity that loads one remote image with Glide into a zoomable TouchImageView. The
 * image address is read from the launching intent's data URI.
 */
package com.dratevik.rrhh.uicore.ui.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.bumptech.glide.Glide;

public class ZoomImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Image url comes in the "url" query parameter of the intent data
        Intent appLinkIntent = getIntent();
        Uri url = appLinkIntent.getData();
        // Stays empty when the intent has no data or no "url" parameter, so no load is started and
        // the view shows nothing.
        String urlImage = "";

        if (url != null && url.getQueryParameter("url") != null) {
            urlImage = url.getQueryParameter("url");
        }

        TouchImageView img = new TouchImageView(this);

        if (!urlImage.isEmpty()) Glide.with(this).load(urlImage).into(img);

        // Pinch zoom is capped at four times the fitted size.
        img.setMaxZoom(4f);
        setContentView(img);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item closes this activity, and every other item goes to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}

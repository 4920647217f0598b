// Stand-in for PhotoPick's PhotoPagerConfig (awen, not served by any registry here): opens the full-screen image pager.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

import com.awen.photo.photopick.ui.PhotoPagerActivity;

import java.util.ArrayList;

public class PhotoPagerConfig {

    public static class Builder {

        private final Activity context;
        private ArrayList<String> bigImageUrls = new ArrayList<>();
        private int position;
        private boolean saveImage;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder setBigImageUrls(ArrayList<String> bigImageUrls) {
            this.bigImageUrls = bigImageUrls;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        /**
         * The stand-in pager offers no save button, so this is kept but changes nothing.
         */
        public Builder setSavaImage(boolean saveImage) {
            this.saveImage = saveImage;
            return this;
        }

        public PhotoPagerConfig build() {
            Intent intent = new Intent(context, PhotoPagerActivity.class);
            intent.putStringArrayListExtra(PhotoPagerActivity.EXTRA_URLS, bigImageUrls);
            intent.putExtra(PhotoPagerActivity.EXTRA_POSITION, position);
            context.startActivity(intent);
            return new PhotoPagerConfig();
        }
    }
}

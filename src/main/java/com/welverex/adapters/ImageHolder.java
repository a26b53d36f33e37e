/*
 * Lets ThumbnailLoader reach a view holder's thumbnail ImageView without knowing the holder's
 * concrete type.
 */
package com.welverex.adapters;

import android.widget.ImageView;

interface ImageHolder {
    public abstract ImageView getImageView();


}

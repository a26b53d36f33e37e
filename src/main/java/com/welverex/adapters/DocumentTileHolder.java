package com.welverex.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one document tile (grid kind). ImageHolder exposes only the thumbnail.
 */
class DocumentTileHolder implements ImageHolder {

    /**
     * The thumbnail.
     */
    ImageView thumbnailView;

    /**
     * The title.
     */
    TextView titleView;

    /**
     * The Dropbox icon.
     */
    ImageView dropboxIcon;

    /**
     * The local storage icon.
     */
    ImageView localIcon;

    /**
     * The economic storage icon.
     */
    ImageView economicIcon;

    /* (non-Javadoc)
     * @see com.welverex.adapters.ImageHolder#getImageView()
     */
    @Override
    public ImageView getImageView() {
        return thumbnailView;
    }

}

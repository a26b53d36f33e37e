package com.welverex.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one document row (list kind). Through ImageHolder, only the thumbnail is
 * exposed.
 */
class DocumentListHolder implements ImageHolder {

    /**
     * The thumbnail.
     */
    ImageView thumbnailView;

    /**
     * The title.
     */
    TextView titleView;

    /**
     * The category name.
     */
    TextView categoryView;

    /**
     * The creation date.
     */
    TextView dateView;

    /**
     * The economic storage icon.
     */
    ImageView economicIcon;

    /**
     * The Dropbox icon.
     */
    ImageView dropboxIcon;

    /**
     * The local storage icon.
     */
    ImageView localIcon;

    /* (non-Javadoc)
     * @see com.welverex.adapters.ImageHolder#getImageView()
     */
    @Override
    public ImageView getImageView() {
        return thumbnailView;
    }

}

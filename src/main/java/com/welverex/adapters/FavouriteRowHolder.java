package com.welverex.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one favourite row. Through ImageHolder, only the icon is exposed.
 */
class FavouriteRowHolder implements ImageHolder {

    /**
     * The image.
     */
    ImageView icon;

    /**
     * The name view.
     */
    TextView nameView;

    /**
     * The provider view.
     */
    TextView providerView;

    /**
     * The type view.
     */
    TextView typeView;

    /**
     * The learn more icon.
     */
    ImageView learnMoreIcon;

    /**
     * The fav icon.
     */
    ImageView favIcon;

    /**
     * The info icon.
     */
    ImageView infoIcon;

    /* (non-Javadoc)
     * @see com.welverex.adapters.ImageHolder#getImageView()
     */
    @Override
    public ImageView getImageView() {
        return icon;
    }

}

package com.welverex.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Like FavouriteRowHolder but without the provider and type views. ImageHolder exposes only the
 * icon.
 */
class ServiceRowHolder implements ImageHolder {

    /**
     * The image.
     */
    ImageView icon;

    /**
     * The name view.
     */
    TextView nameView;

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

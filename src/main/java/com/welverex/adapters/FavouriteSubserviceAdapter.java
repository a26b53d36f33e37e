/*
 * List adapter for the user's favourite subservices, filled from FavouriteStorage when it is
 * built. Each row looks up the provider, service type and subservice by the ids stored on the
 * favourite and shows names chosen by locale. It then wires the star icon to
 * RemoveFavouriteClickListener and the info icon to SubserviceLearnMoreListener. Those listeners
 * reach back through the adapter for its context and fragment, so both fields must be set.
 */
package com.welverex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.Fragments.FavouriteServicesFragment;
import com.welverex.WelverexServerSynchronization.FavouriteSubservice;
import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.WelverexServerSynchronization.ServiceType;
import com.welverex.database.category.FavouriteStorage;
import com.welverex.database.category.ServiceProviderDao;
import com.welverex.database.category.ServiceSubTypeDao;
import com.welverex.database.category.ServiceTypeDao;
import com.welverex.scanner.R;
import com.welverex.util.LocaleUtils;

/**
 * The Class FavouriteSubserviceAdapter.
 */
public class FavouriteSubserviceAdapter extends ArrayAdapter<FavouriteSubservice> {

    /**
     * The fragment.
     */
    FavouriteServicesFragment fragment;

    /**
     * The context.
     */
    Context context;

    /**
     * Instantiates a new favourite subservice adapter.
     *
     * @param context  the context
     * @param fragment the fragment
     */
    public FavouriteSubserviceAdapter(Context context, FavouriteServicesFragment fragment) {
        // The row list comes from FavouriteStorage.getAllFavourites at construction; after
        // unlinking, ConfirmRemoveListener calls the fragment's updateAdapter.
        super(context, R.layout.favourite_subservices_row_layout, FavouriteStorage.getAllFavourites());
        this.fragment = fragment;
        this.context = context;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched on every call, even when a recycled row is reused.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows are inflated only when the ListView has no view to recycle; a recycled row gets
        // every text and both listeners reset below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.favourite_subservices_row_layout, null);
        }

        FavouriteSubservice favSubservice = getItem(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.favourite_subservices_list_row_layout_service_name);
        TextView providerView = (TextView) convertView.findViewById(R.id.favourite_subservices_list_row_layout_service_provider_name);
        TextView typeView = (TextView) convertView.findViewById(R.id.favourite_subservices_list_row_layout_service_type_name);

        // These lookups use the ids stored on the favourite; subservice and type are dereferenced
        // in the Polish branch, and provider is used by SubserviceLearnMoreListener on tap.
        ServiceProvider provider = ServiceProviderDao.getServiceProviderById(favSubservice.getServiceProviderId());
        ServiceType type = ServiceTypeDao.getServiceTypeById(favSubservice.getServiceTypeId());
        ServiceSubType subservice = ServiceSubTypeDao.getServiceSubTypeById(favSubservice.getSubserviceId());


        // For the Polish locale, the subservice's Polish name and the type description are used.
        // Otherwise the names stored on the favourite are used, the subservice name in the name view
        // and the service type name in the type view.
        if (LocaleUtils.isPolish()) {
            nameView.setText(subservice.getName_pl());
            // The provider name comes from the stored favourite in both branches.
            providerView.setText(favSubservice.getServiceProviderName());
            typeView.setText(type.getDescription());
        } else {
            nameView.setText(favSubservice.getSubserviceName());
            providerView.setText(favSubservice.getServiceProviderName());
            typeView.setText(favSubservice.getServiceTypeName());
        }


        ImageView favIcon = (ImageView) convertView.findViewById(R.id.favourite_subservices_list_row_layout_fav_icon);
        ImageView infoIcon = (ImageView) convertView.findViewById(R.id.favourite_subservices_list_row_layout_info_icon);

        // New listeners are created on each bind, replacing a recycled row's, so a tap acts on
        // this row's current favourite.
        favIcon.setOnClickListener(new RemoveFavouriteClickListener(this, provider, subservice));
        infoIcon.setOnClickListener(new SubserviceLearnMoreListener(this, provider));

        return convertView;
    }


}

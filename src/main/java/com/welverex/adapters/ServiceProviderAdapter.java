/*
 * Adapter listing service providers for one subservice, which is loaded by id at construction. A
 * star icon marks each provider linked to that subservice in ServiceProviderLinks. Each row's star
 * gets a FavouriteToggleListener and its learn-more icon a ProviderLearnMoreListener; both read
 * the package-visible context, subservice and listener fields. After a link change, the
 * ServiceProvidersDialog listener is asked to refresh.
 */
package com.welverex.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.database.category.ServiceSubTypeDao;
import com.welverex.dialogs.ServiceProvidersDialog;
import com.welverex.scanner.R;
import com.welverex.store.ServiceProviderLinks;

import java.util.ArrayList;

public class ServiceProviderAdapter extends ArrayAdapter<ServiceProvider> {

    /**
     * The context.
     */
    Context context;

    /**
     * The subservice.
     */
    ServiceSubType subservice;

    /**
     * The listener.
     */
    ServiceProvidersDialog listener;

    /**
     * Instantiates a new service provider adapter.
     *
     * @param context            the context
     * @param serviceproviders   the serviceproviders
     * @param listener           the listener
     * @param serviceSubtypeLong the service subtype long
     */
    public ServiceProviderAdapter(Context context, ArrayList<ServiceProvider> serviceproviders, ServiceProvidersDialog listener, long serviceSubtypeLong) {
        super(context, R.layout.services_providers_row_layout, serviceproviders);
        this.context = context;
        // The subservice is looked up once here, so every row and every toggle uses the same one.
        subservice = ServiceSubTypeDao.getServiceSubTypeById(serviceSubtypeLong);
        this.listener = listener;
    }


    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only missing rows are inflated; recycled ones get their name, icon and listeners
        // overwritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.services_providers_row_layout, null);
        }

        ServiceProvider provider = getItem(position);
        TextView providerName = (TextView) convertView.findViewById(R.id.services_list_row_layout_service_name);
        providerName.setText(provider.getName());

        ImageView learnMoreIcon = (ImageView) convertView.findViewById(R.id.services_list_row_layout_learn_more_icon);

        // The row position is stored as the learn-more icon's tag, while ProviderLearnMoreListener
        // uses its own provider field.
        learnMoreIcon.setTag(Integer.valueOf(position));

        Log.d("misc8", " SERVICE PROVIDER: " + provider.getName() + " GET ID : " + provider.getId());

        ImageView addToFavouriteIcon = (ImageView) convertView.findViewById(R.id.services_list_row_layout_add_to_favourite_icon);

        // The icon is set in both branches because a recycled row may still show the previous
        // provider's state.
        if (ServiceProviderLinks.isLinked(provider, subservice)) {
            Log.d("misc8", provider.getName() + "IS FAV!");
            addToFavouriteIcon.setImageResource(R.drawable.services_selected);
        } else {
            Log.d("misc8", provider.getName() + "IS NOT FAV!");
            addToFavouriteIcon.setImageResource(R.drawable.services_not_selected);
        }

        // Fresh listeners on each bind tie every tap to this position's provider.
        addToFavouriteIcon.setOnClickListener(new FavouriteToggleListener(this, provider));
        learnMoreIcon.setOnClickListener(new ProviderLearnMoreListener(this, provider));


        return convertView;

    }


}

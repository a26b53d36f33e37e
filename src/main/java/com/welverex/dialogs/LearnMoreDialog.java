/*
 * Shows one service provider's name, address, country, support contacts, description and website
 * in a dialog. The provider is looked up in ServiceProviderDao by the id passed in the fragment
 * arguments under the serviceProviderId key, as LearnMoreClickListener puts it there. If there are
 * no arguments, the inflated layout is returned with none of its text views filled.
 */
package com.welverex.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.database.category.ServiceProviderDao;
import com.welverex.scanner.R;
import com.welverex.util.LocaleUtils;

public class LearnMoreDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflating with a null parent means no layout parameters from a container are applied to
        // the root view.
        View view = inflater.inflate(R.layout.service_provider_learn_more_dialog_layout, null);
        TextView providerName = (TextView) view.findViewById(R.id.service_provider_learn_more_dialog_provider_name);
        TextView providerStreet = (TextView) view.findViewById(R.id.provider_address);
        TextView providerPostalCodeAndCity = (TextView) view.findViewById(R.id.provider_postal_code_and_city);
        TextView providerCountry = (TextView) view.findViewById(R.id.provider_country);
        TextView providerWeb = (TextView) view.findViewById(R.id.provider_web_address);
        TextView providerMail = (TextView) view.findViewById(R.id.provider_mail);
        TextView providerPhone = (TextView) view.findViewById(R.id.provider_phone);
        TextView providerDescription = (TextView) view.findViewById(R.id.provider_description);
        if(getArguments() != null) {
            // If the id is missing from the arguments, -1 is used as the lookup key.
            ServiceProvider provider = ServiceProviderDao.getServiceProviderById(getArguments().getLong(getString(R.string.serviceProviderId), -1));
            providerName.setText(provider.getName());
            providerStreet.setText(provider.getStreet());
            providerPostalCodeAndCity.setText(provider.getPostalCode());
            providerCountry.setText(provider.getCountry());
            providerMail.setText(provider.getSupportEmail());
            providerPhone.setText(provider.getSupportPhone());
            // The description is stored in two versions. The Polish one is shown when LocaleUtils
            // reports a Polish locale; otherwise the default one is shown.
            if (LocaleUtils.isPolish())
            {
                providerDescription.setText(provider.getDescriptionPl());
            }
            else
            {
                providerDescription.setText(provider.getDescription());
            }
            // The website URL is used both as the anchor target and as its visible text. For a URL
            // of example.org, the view shows example.org and links to example.org.
            // LinkMovementMethod on the next line is what makes the link respond to taps.
            providerWeb.setText(Html.fromHtml("<a href=\"" + provider.getWebsiteUrl() + "\">" + provider.getWebsiteUrl() + "</a> "));
            providerWeb.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return view;
    }

}

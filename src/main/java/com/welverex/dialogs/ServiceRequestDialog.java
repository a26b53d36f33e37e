/*
 * Shows the details of one service offer (type, sub type, provider, description, price and
 * response time) next to the chosen document's thumbnail and name, and collects an email and a
 * comment. onCreate prepares the preferences, a DocumentActions link provider and the FileStore;
 * onCreateView reads the ids from the arguments and fills the views. Its package-private fields
 * are shared with the listeners and with SubmitServiceRequestTask. That task sets and dismisses
 * progressDialog and reads the ids, the preferences and documentLinkProvider while it runs.
 */
package com.welverex.dialogs;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welverex.WelverexServerSynchronization.ServiceProviderToServiceSubType;
import com.welverex.Providers.DocumentActions;
import com.welverex.store.FileStore;
import com.welverex.database.category.ServiceProviderDao;
import com.welverex.database.category.ServiceSubTypeDao;
import com.welverex.database.category.ServiceProviderSubTypeDao;
import com.welverex.database.category.ServiceTypeDao;
import com.welverex.config.PathConfig;
import com.welverex.util.LocaleUtils;
import com.welverex.scanner.R;

public class ServiceRequestDialog extends DialogFragment {

    /**
     * Null until SubmitServiceRequestTask shows it in onPreExecute; that task also dismisses it.
     */
    ProgressDialog progressDialog;
    SharedPreferences preferences = null;
    EditText emailField;
    EditText commentField;
    /**
     * The ids are boxed Longs because SubmitServiceRequestTask calls toString on them, while
     * LearnMoreClickListener unboxes serviceProviderId into a Bundle.
     */
    Long serviceSubTypeId = 0L;
    /**
     * documentId keys the FileStore lookups for the thumbnail and name, and the link generation in
     * SubmitServiceRequestTask.
     */
    long documentId = 0;
    Long serviceProviderId = 0L;
    DocumentActions documentLinkProvider;
    private FileStore documentRepository;
    private String userEmail = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, which reads this preferences field.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        documentLinkProvider = new DocumentActions(getActivity());
        documentRepository = FileStore.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.choosen_service_dialog_layout, null);

        // SubmitClickListener saves the email under this key after a valid submission, so a later
        // dialog starts pre-filled. An empty stored value leaves the field blank.
        userEmail = preferences.getString(getString(R.string.userEmailInSharedPreferences), "");
        LinearLayout submitButton = (LinearLayout) layout.findViewById(R.id.choosen_service_dialog_layout_ok_button);
        LinearLayout cancelButton = (LinearLayout)layout.findViewById(R.id.choosen_service_dialog_layout_cancel_button);
        emailField = (EditText)layout.findViewById(R.id.choosen_service_dialog_layout_email_field);
        if(!userEmail.equals("")) {
            emailField.setText(userEmail);
        }
        commentField = (EditText)layout.findViewById(R.id.choosen_service_dialog_layout_comment_field);

        // Obtain the sub type, document and provider ids from dialog creator
        if (getArguments() != null) {
            // Each id falls back to 0 when its key is absent from the arguments.
            serviceSubTypeId = (getArguments().getLong(getString(R.string.serviceSubTypeId), 0));
            documentId = (getArguments().getLong(getString(R.string.documentIdKey), 0));
            serviceProviderId = getArguments().getLong(getString(R.string.serviceProviderId), 0);
        }

        // Get the provider's offer for the chosen service sub type
        ServiceProviderToServiceSubType providerSubType = ServiceProviderSubTypeDao.getServiceType(serviceProviderId, serviceSubTypeId);

        // Views showing the service details
        TextView serviceTypeTV = (TextView) layout.findViewById(R.id.service_type);
        TextView serviceSubTypeTV = (TextView) layout.findViewById(R.id.service_subType);
        TextView serviceProviderTV = (TextView) layout.findViewById(R.id.service_provider);
        TextView serviceDescriptionTV = (TextView) layout.findViewById(R.id.serviceDescription);
        TextView servicePriceTV = (TextView) layout.findViewById(R.id.servicePrice);
        TextView serviceResponseTimeTV = (TextView) layout.findViewById(R.id.serviceResponse);

        // Under a Polish locale, the type row shows the service type's description instead of its
        // name, and the sub type name and offer texts use their Pl variants. The provider name is
        // the same in both branches.
        if (LocaleUtils.isPolish())
        {
            // The service type is reached in two lookups: the sub type's service_type_id selects
            // the ServiceType record.
            serviceTypeTV.setText(
                    ServiceTypeDao.getServiceTypeById(
                            ServiceSubTypeDao.getServiceSubTypeById(
                                    serviceSubTypeId).
                                    getService_type_id()).getDescription());
            serviceSubTypeTV.setText(ServiceSubTypeDao.getServiceSubTypeById(serviceSubTypeId).getName_pl());
            serviceProviderTV.setText(ServiceProviderDao.getServiceProviderById(serviceProviderId).getName());

            serviceDescriptionTV.setText(providerSubType.getAdditionalDescriptionPl());
            servicePriceTV.setText(providerSubType.getPricingPl());
            serviceResponseTimeTV.setText(providerSubType.getResponseTimePl());

        }
        else
        {
            serviceTypeTV.setText(
                    ServiceTypeDao.getServiceTypeById(
                            ServiceSubTypeDao.getServiceSubTypeById(
                                    serviceSubTypeId).
                                    getService_type_id()).getName());
            serviceSubTypeTV.setText(ServiceSubTypeDao.getServiceSubTypeById(serviceSubTypeId).getName());
            serviceProviderTV.setText(ServiceProviderDao.getServiceProviderById(serviceProviderId).getName());

            serviceDescriptionTV.setText(providerSubType.getAdditionalDescription());
            servicePriceTV.setText(providerSubType.getPricing());
            serviceResponseTimeTV.setText(providerSubType.getResponseTime());
        }

        ImageView learnMoreImageView = (ImageView) layout.findViewById(R.id.services_list_row_layout_learn_more_icon);

        learnMoreImageView.setOnClickListener(new LearnMoreClickListener(this));

        ImageView documentThumb = (ImageView) layout.findViewById(R.id.document_thumb);
        // When the document has no thumbnail name, the bundled pdf drawable is shown. Otherwise
        // the thumbnail path and the file name are joined with no separator added. For example, a
        // name of t1.jpg is decoded from getThumbPath() followed directly by t1.jpg.
        if(documentRepository.getFileById(documentId).getThumbnailName() != null) {
            Bitmap tempThumb = BitmapFactory.decodeFile(PathConfig.getThumbPath() +
                    documentRepository.getFileById(documentId).getThumbnailName());
            documentThumb.setImageBitmap(tempThumb);
        } else {
            Drawable tempThumb = getActivity().getResources().getDrawable(R.drawable.pdf);
            documentThumb.setImageDrawable(tempThumb);
        }

        TextView documentName = (TextView) layout.findViewById(R.id.document_name);
        documentName.setText(documentRepository.getFileById(documentId).getName());

        // Submit validates the email, saves it and starts SubmitServiceRequestTask; cancel only
        // dismisses the dialog.
        submitButton.setOnClickListener(new SubmitClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));

        return layout;
    }

}

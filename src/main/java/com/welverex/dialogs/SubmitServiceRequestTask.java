/*
 * Posts a service request to the backend off the UI thread and reports the outcome to the user.
 * onPreExecute locks the orientation and shows a progress dialog. doInBackground generates a link
 * to the document and posts the email, comment, link, provider id and sub type id as a form.
 * onPostExecute then restores the orientation, closes the progress dialog, shows the result in an
 * alert and dismisses the ServiceRequestDialog. Every phase calls the dialog's getActivity or
 * getString.
 */
package com.welverex.dialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.welverex.database.category.ServiceProviderDao;
import com.welverex.scanner.R;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SubmitServiceRequestTask extends AsyncTask<Long, Void, Void> {
    final ServiceRequestDialog dialog;
    private Long serviceSubTypeId;
    private String email;
    private String comment;
    /**
     * Stays false unless the POST returns a 2xx status. It is written in the background and read
     * in onRequestSent, which AsyncTask runs after doInBackground finishes.
     */
    private boolean sent;

    @Override
    protected Void doInBackground(Long ... documentId)
    {
        // The link is built from dialog.documentId, the same value SubmitClickListener passes to
        // execute.
        return sendServiceRequest(documentId);
    }

    @Override
    protected void onPostExecute(Void result)
    {
        onRequestSent(result);
    }

    /**
     * The email and comment are captured when submit is tapped. The provider id and document id
     * are read from the dialog later, when the request runs.
     */
    public SubmitServiceRequestTask(ServiceRequestDialog dialog, Long serviceSubTypeId, String email, String comment)
    {
        this.dialog = dialog;
        this.serviceSubTypeId = serviceSubTypeId;
        this.email = email;
        this.comment = comment;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The current orientation is locked while the request runs so a rotation does not recreate
        // the activity under the progress dialog. onRequestSent restores sensor orientation.
        dialog.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // The progress dialog is stored on the ServiceRequestDialog so that onRequestSent can
        // dismiss it.
        dialog.progressDialog = ProgressDialog.show(dialog.getActivity(), "Work in progress.", "Generating link to document");
    }

    protected Void sendServiceRequest(Long ... documentId)
    {
        String link = null;
        // When getDocumentUrl returns null, link stays null and is still added to the form below.
        if (dialog.documentLinkProvider.getDocumentUrl(dialog.documentId) != null)
        {
            link = dialog.documentLinkProvider.getDocumentUrl(dialog.documentId).toString();
        }
        else
        {
            Log.d("ServiceChoosenDialog", "link wygenerowany dla pliku jest nullem");
        }

        Log.d("ServiceChoosenDialog", "wysy\u0139\u201aam zapytanie dla serviceId: " + serviceSubTypeId + " email: " + email);

        try
        {
            HttpClient httpClient = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // Each parameter name is a string resource read through the dialog, so all five names
            // come from the app's resources.
            nameValuePairs.add(new BasicNameValuePair(dialog.getString(R.string.requestTranslationEmailParameter), email));
            nameValuePairs.add(new BasicNameValuePair(dialog.getString(R.string.requestTranslationCommentParameter), comment));
            nameValuePairs.add(new BasicNameValuePair(dialog.getString(R.string.requestTranslationFileurlParameter), link));
            nameValuePairs.add(new BasicNameValuePair(dialog.getString(R.string.requestTranslationServiceProviderId), dialog.serviceProviderId.toString()));
            nameValuePairs.add(new BasicNameValuePair(dialog.getString(R.string.requestTranslationServiceSubType), serviceSubTypeId.toString()));

            // Form-encodes the five pairs as the POST body before the target URI is set.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // The server address is the setting "backendServerUrl"; without it, the backend's own.
            httpPost.setURI(new URI(dialog.preferences.getString("backendServerUrl", "https://scanner-backend.example") + "/service_requests"));
            // Only a 2xx answer counts as sent.
            sent = httpClient.execute(httpPost).getStatusLine().getStatusCode() / 100 == 2;
        }
        catch (URISyntaxException urisyntaxException)
        {
            urisyntaxException.printStackTrace();
        }
        catch (ClientProtocolException clientProtocolException)
        {
            clientProtocolException.printStackTrace();
        }
        catch (IOException ioException)
        {
            ioException.printStackTrace();
        }
        // Always returns null. A failed request leaves sent false, and onRequestSent says so.
        return null;
    }

    protected void onRequestSent(Void result)
    {
        super.onPostExecute(result);
        dialog.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        dialog.progressDialog.dismiss();
        // The alert is built on the activity, so it stays visible after the ServiceRequestDialog
        // is dismissed on the last line.
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getActivity());
        // The message is documentSubmitted_1, a space, the provider name, then documentSubmitted_2
        // with no separator before it; a request that failed says that the server was not reached.
        String serviceRequestSubmitted = !sent ? dialog.getString(R.string.canNotConnectToServer) :
                dialog.getString(R.string.documentSubmitted_1) +
                " " +
                ServiceProviderDao.getServiceProviderById(dialog.serviceProviderId).getName() +
                dialog.getString(R.string.documentSubmitted_2);

        // Tapping OK runs RequestSentDismissListener, whose onClick does nothing.
        builder.setMessage(serviceRequestSubmitted).setPositiveButton("OK", new RequestSentDismissListener(this)).show();
        dialog.dismiss();
    }
}

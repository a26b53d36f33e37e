/*
 * onCreate fetches the DocumentActions helper and the store singletons, and onCreateView takes the
 * document id from the arguments and fills the views from the file store. Each button gets a
 * listener that keeps this dialog and reads its package-private name, category and id fields, so
 * onCreateView must set them before any click. The upload and download rows switch between a done
 * look with the button disabled and an action look with a listener installed. The upload row
 * follows whether a Dropbox scan record exists for the id, and the download row follows whether a
 * local name is stored for it.
 */
package com.welverex.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welverex.Providers.DocumentActions;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;
import com.welverex.scanner.R;
import com.welverex.dropbox.ScanRecordStore;

/**
 * Settings dialog for one document: name, category and description, plus edit, remove, share,
 * upload, download, providers and services. The document id comes from the arguments.
 */
public class DocumentSettingsDialog extends DialogFragment
{
    private TextView fileNameView;

    private TextView categoryNameView;

    private LinearLayout editButton;

    private LinearLayout removeButton;

    /**
     * Read by the edit and remove listeners and passed on as dialog arguments.
     */
    String documentName;

    String categoryName;

    /**
     * Stays 0 when there are no arguments, and every store lookup below then uses id 0.
     */
    long documentId;

    /**
     * Singletons got in onCreate; the lookups in onCreateView need onCreate to have run first,
     * which the fragment lifecycle ensures.
     */
    private FileStore documentManager;

    private CategoryStore categoryManager;

    private NameStore localFileManager;

    private ScanRecordStore dropboxSyncManager;

    private LinearLayout shareButton;

    private LinearLayout syncWithDropboxButton;

    private LinearLayout downloadFileButton;

    private ImageView syncWithDropboxImage;

    private ImageView downloadFileImage;

    private TextView syncWithDropboxText;

    private TextView downloadFileText;

    DocumentActions dataProvider;

    private LinearLayout providersButton;

    private TextView descriptionView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Kept package-private because the edit and remove listeners read it for their network
        // check.
        dataProvider = new DocumentActions(getActivity());
        documentManager = FileStore.getInstance();
        categoryManager = CategoryStore.getInstance();
        localFileManager = NameStore.getInstance();
        dropboxSyncManager = ScanRecordStore.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_document_settings, container);

        if (getArguments() != null)
        {
            documentId = getArguments().getLong(getString(R.string.documentIdKey));
        }

        // The category name is found in two steps: the file's category id, then CategoryStore's
        // category for that id.
        documentName = documentManager.getFileById(documentId).getName();
        categoryName = CategoryStore.getCategory(documentManager.getFileById(documentId).getCategoryId()).getName();

        fileNameView = (TextView) view.findViewById(R.id.fileName);
        fileNameView.setText(documentName);

        descriptionView = (TextView) view.findViewById(R.id.dialog_document_settings_documentDescriptionField);

        String description = documentManager.getFileById(documentId).getDescription();

        // Both null and the empty string show the placeholder text rather than a blank field.
        if (description == null || description.compareTo("") == 0)
            descriptionView.setText(getString(R.string.noDocumentDescription));

        else
            descriptionView.setText(description);

        categoryNameView = (TextView) view.findViewById(R.id.fileCategory);
        categoryNameView.setText(categoryName);

        editButton = (LinearLayout) view.findViewById(R.id.editDocument);
        editButton.setOnClickListener(new DocumentEditClickListener(this));
        removeButton = (LinearLayout) view.findViewById(R.id.removeDocument);
        removeButton.setOnClickListener(new DocumentRemoveClickListener(this));

        shareButton = (LinearLayout) view.findViewById(R.id.shareDocument);

        shareButton.setOnClickListener(new SendWhenOnlineListener(this));

        syncWithDropboxButton = (LinearLayout) view.findViewById(R.id.dialog_document_settings_syncWithDropbox);
        syncWithDropboxImage = (ImageView) view.findViewById(R.id.dialog_document_settings_syncWithDropbox_image);
        syncWithDropboxText = (TextView) view.findViewById(R.id.dialog_document_settings_syncWithDropbox_text);
        // A scan record for this id counts as already on Dropbox, so the upload row is disabled
        // and gets no listener.
        if (dropboxSyncManager.hasRecord(documentId))
        {
            syncWithDropboxButton.setEnabled(false);
            syncWithDropboxImage.setImageResource(R.drawable.dropbox_small);
            syncWithDropboxText.setText(R.string.onDropbox);
        }
        else
        {
            // In this branch the enabled state is not set, so the button keeps the state it has
            // from the layout.
            syncWithDropboxImage.setImageResource(R.drawable.dropbox_gray);
            syncWithDropboxText.setText(R.string.uploadToDropbox);
            syncWithDropboxButton.setOnClickListener(new ExportDocumentClickListener(this));
        }

        downloadFileButton = (LinearLayout) view.findViewById(R.id.dialog_document_settings_downloadFile);
        downloadFileImage = (ImageView) view.findViewById(R.id.dialog_document_settings_downloadFile_image);
        downloadFileText = (TextView) view.findViewById(R.id.dialog_document_settings_downloadFile_text);
        // A stored local name counts as downloaded; only a null name leaves the download action
        // available.
        if (localFileManager.getNameOf(documentId) != null)
        {
            downloadFileButton.setEnabled(false);
            downloadFileImage.setImageResource(R.drawable.phone_small);
            downloadFileText.setText(R.string.downloaded);
        }
        else
        {
            downloadFileImage.setImageResource(R.drawable.phone_gray);
            downloadFileText.setText(R.string.download);
            downloadFileButton.setOnClickListener(new DocumentActionClickListener(this));
        }

        // The providers and services rows get their listeners whatever the Dropbox and download
        // state is.
        providersButton = (LinearLayout) view.findViewById(R.id.dialog_document_settings_providers);
        providersButton.setOnClickListener(new OpenSettingsClickListener(this));
        view.findViewById(R.id.dialog_document_settings_services).setOnClickListener(new OpenServicesClickListener(this));

        return view;

    }
}

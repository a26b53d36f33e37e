/*
 * Shows the settings for one category, with edit, remove and share buttons plus download-all and
 * upload-all actions. onCreate gets the DocumentActions helper and the category store, and
 * onCreateView reads the category from the arguments and wires the buttons. Each button gets a
 * listener that keeps this dialog and reads its package-private fields, and the edit and remove
 * listeners store the dialogs they open back into it. The two bulk actions start disabled, and
 * they are turned on by scanning the category's documents for ones that are only on Dropbox or
 * only local.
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
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;

import java.util.ArrayList;

public class CategorySettingsDialog extends DialogFragment
{

    /**
     * Passed to the edit and remove listeners for their isLocalAndOnDropbox check.
     */
    CategoryStore categoryManager;

    private TextView categoryNameView;

    private LinearLayout editButton;

    private LinearLayout removeButton;

    /**
     * Set by CategoryEditClickListener when it opens the edit dialog; null until then.
     */
    EditCategoryDialog editDialog;

    /**
     * Set by CategoryRemoveClickListener when it opens the confirmation; null until then.
     */
    RemoveCategoryDialog removeDialog;

    /**
     * Shared by all the listeners for network checks and for the download, upload, share, rename
     * and delete calls.
     */
    DocumentActions dataProvider;

    String categoryName;

    /**
     * Defaults to 0 when there are no arguments; the listeners treat -2 as a special id that they
     * refuse.
     */
    long categoryNumericId;

    private LinearLayout shareButton;

    private LinearLayout syncWithDropboxButton;

    private LinearLayout downloadFileButton;

    private ImageView syncWithDropboxImage;

    private ImageView downloadFileImage;

    private TextView syncWithDropboxText;

    private TextView downloadFileText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Made in onCreate, which the fragment lifecycle runs before onCreateView, so the document
        // query below has a provider.
        dataProvider = new DocumentActions(getActivity());
        categoryManager = CategoryStore.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_category_settings, container);

        // Without arguments, categoryName stays null and categoryNumericId stays 0, and the rest of
        // the method runs with those values.
        if (getArguments() != null)
        {
            categoryName = getArguments().getString(getString(R.string.categoryId));
            categoryNumericId = getArguments().getLong(getString(R.string.categoryNumericId));
        }

        CategoryStore.getCategory(categoryNumericId);

        categoryNameView = (TextView) view.findViewById(R.id.categoryName);
        editButton = (LinearLayout) view.findViewById(R.id.editCategoryButton);
        removeButton = (LinearLayout) view.findViewById(R.id.removeCategoryButton);
        syncWithDropboxButton = (LinearLayout) view.findViewById(R.id.dialog_category_settings_syncWithDropbox);
        downloadFileButton = (LinearLayout) view.findViewById(R.id.dialog_category_settings_downloadFile);

        categoryNameView.setText(categoryName);
        // Each listener keeps this dialog and reads its package-private fields, so categoryName,
        // categoryNumericId and dataProvider must be set before any click.
        editButton.setOnClickListener(new CategoryEditClickListener(this));
        removeButton.setOnClickListener(new CategoryRemoveClickListener(this));

        shareButton = (LinearLayout) view.findViewById(R.id.shareCategoryButton);

        shareButton.setOnClickListener(new CategoryShareClickListener(this));

        syncWithDropboxImage = (ImageView) view.findViewById(R.id.dialog_category_settings_syncWithDropbox_image);
        syncWithDropboxText = (TextView) view.findViewById(R.id.dialog_category_settings_syncWithDropbox_text);
        downloadFileImage = (ImageView) view.findViewById(R.id.dialog_category_settings_downloadFile_image);
        downloadFileText = (TextView) view.findViewById(R.id.dialog_category_settings_downloadFile_text);

        // Both actions start disabled until a document in the category needs them
        syncWithDropboxButton.setEnabled(false);
        // Reset to the done look before the scan, so a category with no matching documents shows
        // both actions as already complete.
        syncWithDropboxImage.setImageResource(R.drawable.dropbox_small);
        syncWithDropboxText.setText(R.string.onDropbox);

        downloadFileButton.setEnabled(false);
        downloadFileImage.setImageResource(R.drawable.phone_small);
        downloadFileText.setText(R.string.downloaded);

        // A category with no documents leaves both actions disabled.
        ArrayList<Document> documentsInCategory = dataProvider.getDocumentsByCategory(categoryNumericId);
        // Each document can only enable an action, never disable it again. Example: one document
        // on Dropbox and not downloaded, one downloaded and not on Dropbox, enables both. A
        // document that is both on Dropbox and downloaded changes nothing.
        for (int i = 0; i < documentsInCategory.size(); i++)
            if (documentsInCategory.get(i).isOnDropbox() && !documentsInCategory.get(i).isDownloaded())
            {
                downloadFileButton.setEnabled(true);
                downloadFileImage.setImageResource(R.drawable.phone_gray);
                downloadFileText.setText(R.string.downloadAll);
                // Every matching document installs a fresh listener; only the last one set is
                // kept.
                downloadFileButton.setOnClickListener(new CategoryDownloadAllClickListener(this));
            }
            else if (!documentsInCategory.get(i).isOnDropbox() && documentsInCategory.get(i).isDownloaded())
            {
                syncWithDropboxButton.setEnabled(true);
                syncWithDropboxImage.setImageResource(R.drawable.dropbox_gray);
                syncWithDropboxText.setText(R.string.uploadToDropboxAll);
                syncWithDropboxButton.setOnClickListener(new CategoryUploadAllClickListener(this));
            }

        return view;

    }
}

package com.welverex.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.welverex.Providers.DocumentActions;
import com.welverex.adapters.CategorySpinnerAdapter;
import com.welverex.config.PathConfig;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;
import com.welverex.scanner.DocumentModifierUpdated;
import com.welverex.scanner.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Dialog shown to user when enters information about PDF file and its category
 */
public class PdfInfoDialog extends DialogFragment {
    private EditText fileNameField;
    private EditText descriptionField;
    private FileStore documentStore;
    private CategoryStore dataManager;
    private Spinner categorySpinner;
    private ArrayList <Category> categories;
    private DocumentActions provider;

    /**
     * Holds the current category id read from the host activity in loadCategories.
     */
    private long currentCategoryId;
    private LinearLayout okButton;
    private Category selectedCategory;
    private LinearLayout cancelButton;
    private LinearLayout shareButton;

    /**
     * load categories, populate spinner and set spinner state
     */
    private void loadCategories(){
        //get all categories
        categories = CategoryStore.getAllCategories();
        //sort categories
        Collections.sort(categories);
        //restore saved category id
        currentCategoryId = ((DocumentModifierUpdated)getActivity()).getCurrentCategoryId();
        //set selected category, look for given id
        for (int i = 0; i < categories.size(); i++) {
            // The last match wins, and if no category has this id, selectedCategory stays null.
            if (categories.get(i).getId() == currentCategoryId) {
                this.selectedCategory = categories.get(i);
            }
        }

        // The adapter gets the sorted list, so spinner positions follow the Category ordering.
        CategorySpinnerAdapter categorySpinnerAdapter = new CategorySpinnerAdapter(getActivity(),categories);
        categorySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categorySpinnerAdapter);
        // An id of -2 skips restoring and leaves the spinner on its first item. Any other id is
        // looked up through the selected Category object.
        if(currentCategoryId!=-2) {
            //set previous category as selected
            categorySpinner.setSelection(categorySpinnerAdapter.getPosition(selectedCategory));
        }
    }

    /**
     * Checks if user set correct document name
     */
    public void saveDocument(){
        //get name of the file from view as string
        String nameWithoutExtension =fileNameField.getText().toString();
        // The field holds the bare name, and ".pdf" is added for the duplicate lookup, e.g. "scan"
        // becomes "scan.pdf".
        String documentName = nameWithoutExtension + ".pdf";
        // Uses the same name rules as the edit dialog: empty, leading space, leading line break, or
        // characters DocumentActions rejects. On rejection the dialog stays open.
        if(nameWithoutExtension.equals("")||nameWithoutExtension.startsWith(" ")||nameWithoutExtension.startsWith("\n")||provider.hasInvalidCharacters(nameWithoutExtension)){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.fileNameWrongInput));
            builder.setPositiveButton("OK",new NoopClickListener(this));
            builder.show();
        }else {


            //send file name and selected category to the activity
            //look for an existing file with the same name in the given category and number the new name
            Document namesake = documentStore.getFile(documentName, ((Category) categorySpinner.getSelectedItem()).getId());
            // Numbers the name until no document in the chosen category has it. If "scan.pdf" is
            // taken it tries "scan(1).pdf", then "scan(2).pdf", always suffixing the bare name,
            // never nesting.
            if (namesake != null) {
                int suffix = 0;
                String namePart = nameWithoutExtension;
                while (namesake != null) {
                    suffix++;
                    Log.d("DocumentProvider", "editing: " + namesake.getName());
                    documentName = namePart + "(" + suffix + ")" + ".pdf";

                    namesake = documentStore.getFile(documentName, ((Category) categorySpinner.getSelectedItem()).getId());
                }
                // Strips ".pdf" again because the activity receives the name without extension,
                // e.g. "scan(1)".
                nameWithoutExtension = documentName.substring(0, documentName.lastIndexOf("."));
            }
            ((PdfInfoListener) getActivity()).onPdfInfoEntered(nameWithoutExtension, ((Category) categorySpinner.getSelectedItem()).getId(), ((Category) categorySpinner.getSelectedItem()).getName(), descriptionField.getText().toString());
            // Dismissed only after the activity has received the final name, category and
            // description.
            this.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        //set layout
        View view = inflater.inflate(R.layout.pdf_info_dialog_layout, container);
        //get views
        fileNameField = (EditText)view.findViewById(R.id.pdf_info_fileNameField);
        okButton = (LinearLayout) view.findViewById(R.id.okButton);
        cancelButton = (LinearLayout)view.findViewById(R.id.cancelButton);
        shareButton = (LinearLayout)view.findViewById(R.id.shareButton);
        categorySpinner = (Spinner) view.findViewById(R.id.pdf_info_categoriesSpinner);
        // The host is cast to DocumentModifierUpdated next, and saveDocument also casts it to
        // PdfInfoListener, so the host must implement both.
        descriptionField= (EditText)view.findViewById(R.id.pdf_info_descriptionField);
        provider = new DocumentActions(getActivity());
        //get file store
        documentStore = PathConfig.getFileStore();
        //get data manager (categories etc.)
        dataManager = CategoryStore.getInstance();
        // Get time
        final Time time = new Time(Time.getCurrentTimezone());
        // The default file name is the current day, month and year in the device time zone,
        // separated by dashes.
        time.setToNow();

        // Current date format used for default file text
        String date = time.format("%d-%m-%Y");
        fileNameField.setText(date);
        // Selecting all lets the user replace the default just by typing.
        fileNameField.setSelectAllOnFocus(true);
        //show keyboard
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Must run after categorySpinner is found above, since it sets the spinner adapter and
        // selection.
        loadCategories();
        okButton.setOnClickListener(new PdfInfoSaveListener(this));
        shareButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CloseClickListener(this));
        return view;
    }
}

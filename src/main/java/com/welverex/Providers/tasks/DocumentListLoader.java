/*
 * Loads the documents shown for one category, or every document when the id is -2, off the main
 * thread through AsyncTaskLoader. A NullPointerException from the repository gives an empty list
 * instead of a failed load.
 */
package com.welverex.Providers.tasks;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.welverex.Providers.DocumentActions;
import com.welverex.model.entity.Document;

import java.util.ArrayList;
import java.util.List;

public class DocumentListLoader extends AsyncTaskLoader<List<Document>>
{
    DocumentActions repository;
    /**
     * The default -2 is always overwritten by the constructor.
     */
    long categoryId = -2;

    public DocumentListLoader(Context context, long categoryId)
    {
        super(context);
        this.categoryId = categoryId;
    }

    @Override
    public List<Document> loadInBackground()
    {
        return loadDocuments();
    }

    public List<Document> loadDocuments()
    {
        // A new DocumentActions is created on each load, so none is kept between loads.
        repository = new DocumentActions(getContext());
        ArrayList<Document> documents;
        try
        {
            // -2 stands for all documents
            if(categoryId == -2)
                documents = repository.getAllDocuments();
            else documents = repository.getDocumentsByCategory(categoryId);
        }
        catch(NullPointerException e)
        {
            documents = new ArrayList<>();
        }
        return documents;
    }
}

/*
 * Maps ServiceProvider objects to and from rows of the ServiceProviders table in the database that
 * PathConfig.getCache() returns, fetching that manager anew in each method. Saving and updating
 * both fill one ContentValues with every column, storing the secret-code flag as 1 or 0, and hand
 * it to the manager's batch insert or update as a one-element list. Reads go through query
 * cursors, and cursorToServiceProvider rebuilds an object from whichever row the cursor is on, so
 * callers must position the cursor first. An empty result comes back as -1, false, null or an
 * empty list, depending on the method.
 */
package com.welverex.database.category;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;

import java.util.ArrayList;
import java.util.LinkedList;

public class ServiceProviderDao {

    /**
     * Inserts a single row and returns the first id the manager reports. It returns -1 when there
     * is no manager, when insertRows returns null, or when that id is -1. The values go in a
     * one-element list because insertRows takes a batch, and only ids[0] is read.
     */
    public static long saveServiceProvider(ServiceProvider sp) {
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            ContentValues initialValues = new ContentValues();
            LinkedList<ContentValues> updateData = new LinkedList<>();

            initialValues.put("serviceProviderId", sp.getId());
            initialValues.put("providersName", sp.getName());
            initialValues.put("providerDescription", sp.getDescription());
            initialValues.put("serviceProviderNamePl", sp.getNamePl());
            initialValues.put("serviceProviderDescriptionPl", sp.getDescriptionPl());
            initialValues.put("serviceProviderCountry", sp.getCountry());
            initialValues.put("serviceProviderStreet", sp.getStreet());
            initialValues.put("serviceProviderPostalCode", sp.getPostalCode());
            initialValues.put("serviceProviderWebsiteUrl", sp.getWebsiteUrl());
            initialValues.put("serviceProviderSupportEmail", sp.getSupportEmail());
            initialValues.put("serviceProviderSupportPhone", sp.getSupportPhone());
            initialValues.put("serviceProviderWelverexUrl", sp.getWelverexUrl());
            initialValues.put("serviceProviderEmailForDocuments", sp.getEmailForDocuments());
            initialValues.put("serviceProviderReturnsPolicy", sp.getReturnsPolicy());
            initialValues.put("serviceProviderReturnsPolicyPl", sp.getReturnsPolicyPl());

            // The boolean is stored as an integer, with true as 1 and false as 0.
            // cursorToServiceProvider reads any nonzero value back as true.
            initialValues.put("serviceProviderNeedsSecreteCode", sp.needsClientSecretCode() ? 1 : 0);

            updateData.add(initialValues);

            long[] ids = db.insertRows("ServiceProviders", updateData);
            if (ids != null) {
                if(ids[0] != -1) {
                    return ids[0];
                }
            }
        }
        return -1;
    }

    /**
     * Reads the row the cursor is already on and neither moves nor closes the cursor. The column
     * names must match the keys written by saveServiceProvider and updateServiceProvider. Id, name
     * and description go through the constructor, and the remaining values are assigned straight
     * to fields.
     */
    private static ServiceProvider cursorToServiceProvider(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("serviceProviderId"));
        String name = cursor.getString(cursor.getColumnIndex("providersName"));
        String description = cursor.getString(cursor.getColumnIndex("providerDescription"));
        ServiceProvider sp = new ServiceProvider(name, description, id);

        String namePl = cursor.getString(cursor.getColumnIndex("serviceProviderNamePl"));
        String descriptionPl = cursor.getString(cursor.getColumnIndex("serviceProviderDescriptionPl"));
        String country = cursor.getString(cursor.getColumnIndex("serviceProviderCountry"));
        String street = cursor.getString(cursor.getColumnIndex("serviceProviderStreet"));
        String postalCode = cursor.getString(cursor.getColumnIndex("serviceProviderPostalCode"));
        String websiteUrl = cursor.getString(cursor.getColumnIndex("serviceProviderWebsiteUrl"));
        String supportEmail = cursor.getString(cursor.getColumnIndex("serviceProviderSupportEmail"));
        String supportPhone = cursor.getString(cursor.getColumnIndex("serviceProviderSupportPhone"));
        String welverexUrl = cursor.getString(cursor.getColumnIndex("serviceProviderWelverexUrl"));
        String emailForDocuments = cursor.getString(cursor.getColumnIndex("serviceProviderEmailForDocuments"));
        String returnsPolicy = cursor.getString(cursor.getColumnIndex("serviceProviderReturnsPolicy"));
        String returnsPolicyPl = cursor.getString(cursor.getColumnIndex("serviceProviderReturnsPolicyPl"));

        Integer needsSecretCode = cursor.getInt(cursor.getColumnIndex("serviceProviderNeedsSecreteCode"));

        sp.name_pl = namePl;
        sp.description_pl = descriptionPl;
        sp.country = country;
        sp.street = street;
        sp.postal_code = postalCode;
        sp.website_url = websiteUrl;
        sp.support_email = supportEmail;
        sp.support_phone = supportPhone;
        sp.url = welverexUrl;
        sp.documents_email = emailForDocuments;
        sp.returns_policy = returnsPolicy;
        sp.returns_policy_pl = returnsPolicyPl;

        // Any nonzero stored value means true, so the 1 written on save reads back as true and 0
        // as false.
        sp.needs_client_secret_code = needsSecretCode != 0;

        return sp;
    }

    // Deletes the matching row; true when exactly one row was removed.
    public static Boolean removeServiceProvider(long id) {
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            // The id is put in quotes inside the where clause. Any count other than 1 returns
            // false, including 0 when no row matches.
            if (db.deleteRows("ServiceProviders", "serviceProviderId= \"" + id + "\"") == 1) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<ServiceProvider> getAllServiceProviders() {
        ArrayList<ServiceProvider> result = new ArrayList<>();
        DatabaseManager db = PathConfig.getCache();
        // Queries the whole table with no where clause and converts each row in cursor order.
        Cursor cursor = db.query("ServiceProviders", null, null);
        // An empty table only logs a message, so the caller gets an empty list.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(cursorToServiceProvider(cursor));
                cursor.moveToNext();
            }
        } else {
            Log.d("SQL", "\t ServiceProviders TABLE IS EMPTY");
        }
        return result;
    }

    /**
     * Runs one query per id and adds a provider only when its row is found. Missing ids are
     * skipped, so the result can be shorter than ids, and a repeated id gives a repeated entry.
     * Only the first matching row for each id is used.
     */
    public static ArrayList<ServiceProvider> getServiceProvidersByIds(ArrayList<Long> ids) {
        ArrayList<ServiceProvider> result = new ArrayList<>();
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            for (Long id : ids) {
                Cursor cursor = db.query("ServiceProviders", null, "serviceProviderId = \"" + id + "\"");
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result.add(cursorToServiceProvider(cursor));
                }
                // The cursor is closed after each id, whether or not it matched.
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Overwrites every column, including serviceProviderId, of the row whose serviceProviderId
     * equals the id parameter. The key itself is taken from sp.getId(). For example, id 5 with
     * sp.getId() 7 leaves the former row 5 stored under 7.
     */
    public static void updateServiceProvider(long id, ServiceProvider sp) {
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            ContentValues updateValues = new ContentValues();
            LinkedList<ContentValues> updateData = new LinkedList<>();
            LinkedList<String> updateArea = new LinkedList<>();

            updateValues.put("serviceProviderId", sp.getId());
            updateValues.put("providersName", sp.getName());
            updateValues.put("providerDescription", sp.getDescription());
            updateValues.put("serviceProviderNamePl", sp.getNamePl());
            updateValues.put("serviceProviderDescriptionPl", sp.getDescriptionPl());
            updateValues.put("serviceProviderCountry", sp.getCountry());
            updateValues.put("serviceProviderStreet", sp.getStreet());
            updateValues.put("serviceProviderPostalCode", sp.getPostalCode());
            updateValues.put("serviceProviderWebsiteUrl", sp.getWebsiteUrl());
            updateValues.put("serviceProviderSupportEmail", sp.getSupportEmail());
            updateValues.put("serviceProviderSupportPhone", sp.getSupportPhone());
            updateValues.put("serviceProviderWelverexUrl", sp.getWelverexUrl());
            updateValues.put("serviceProviderEmailForDocuments", sp.getEmailForDocuments());
            updateValues.put("serviceProviderReturnsPolicy", sp.getReturnsPolicy());
            updateValues.put("serviceProviderReturnsPolicyPl", sp.getReturnsPolicyPl());

            updateValues.put("serviceProviderNeedsSecreteCode", sp.needsClientSecretCode() ? 1 : 0);

            updateData.add(updateValues);
            // The one where clause is built to go with the one set of values in updateData.
            updateArea.add("serviceProviderId= \"" + id + "\"");
            db.updateRows("ServiceProviders", updateData, updateArea);
        }
    }

    /**
     * Reads every row and compares serviceProviderId with id in Java rather than in the query. It
     * returns the first match, converted by cursorToServiceProvider. It returns null when the
     * table is empty or no row has that id.
     */
    public static ServiceProvider getServiceProviderById(long id) {
        DatabaseManager db = PathConfig.getCache();
        Cursor cursor = db.query("ServiceProviders", null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long spDbId = cursor.getLong(cursor.getColumnIndex("serviceProviderId"));
                if (spDbId == id) {
                    ServiceProvider provider = cursorToServiceProvider(cursor);
                    // The cursor is closed before returning, because the provider already holds
                    // its own copies of the column values.
                    cursor.close();
                    return provider;
                }
                cursor.moveToNext();
            }
        } else {
            Log.d("SQL", "\t ServiceProviders TABLE IS EMPTY");
            cursor.close();
            return null;
        }
        cursor.close();
        return null;
    }
}

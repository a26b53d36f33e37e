/*
 * Stores and loads ServiceSubType records in the ServiceSUBTypes table of the database that
 * PathConfig.getCache() returns. Save and update put all eight columns into one ContentValues and
 * pass it to the manager's batch insert or update. Readers walk a query cursor row by row and
 * rebuild each object through the eight-argument constructor. A lookup by sub-type id scans the
 * whole table, while the lookup by parent service type filters inside the query.
 * logAllServiceSubTypes only writes rows to the log and returns nothing.
 */
package com.welverex.database.category;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;

import java.util.ArrayList;
import java.util.LinkedList;

public class ServiceSubTypeDao {

    /**
     * Inserts one row and returns the first id the manager reports. It returns -1 when there is no
     * manager, when insertRows returns null, or when that id is -1.
     */
    public static long saveServiceSubType(ServiceSubType obj){
        long result = -1;
        DatabaseManager dm = PathConfig.getCache();
        if(dm != null){
            ContentValues initialValues = new ContentValues();
            LinkedList<ContentValues> updateData = new LinkedList<>();

            initialValues.put("serviceSUBTypeId", obj.getId());
            initialValues.put("serviceSubTypeName", obj.getName());
            initialValues.put("serviceSubTypeNamePol", obj.getName_pl());
            initialValues.put("serviceSubTypeDescription", obj.getDescription());
            initialValues.put("serviceSubTypeDescriptionPol", obj.getDescription_pl());
            // This column links the sub-type to its parent service type, and
            // getServiceSubTypesByServiceTypeId filters on it.
            initialValues.put("serviceTypeId", obj.getService_type_id());
            initialValues.put("serviceSubTypeLangIn", obj.getLang_in());
            initialValues.put("serviceSubTypeLangOut", obj.getLang_out());

            updateData.add(initialValues);
            long[] ids = dm.insertRows("ServiceSUBTypes", updateData);
            if (ids != null) {
                if(ids[0] != -1){
                    result = ids[0];
                }
            }
        }
        return result;
    }

    /**
     * Scans every row, comparing serviceSUBTypeId with id in Java, and builds the sub-type from
     * the first match. It returns null when the table is empty or no row has that id.
     */
    public static ServiceSubType getServiceSubTypeById(long id){
        DatabaseManager dm = PathConfig.getCache();
        ServiceSubType serviceSubType = null;
        Cursor c = dm.query("ServiceSUBTypes", null, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                long dbSubTypeId = c.getLong(c.getColumnIndex("serviceSUBTypeId"));
                if (dbSubTypeId == id) {
                    String name = c.getString(c.getColumnIndex("serviceSubTypeName"));
                    String namePol = c.getString(c.getColumnIndex("serviceSubTypeNamePol"));
                    String description = c.getString(c.getColumnIndex("serviceSubTypeDescription"));
                    String descriptionPol = c.getString(c.getColumnIndex("serviceSubTypeDescriptionPol"));
                    String langIn = c.getString(c.getColumnIndex("serviceSubTypeLangIn"));
                    String langOut = c.getString(c.getColumnIndex("serviceSubTypeLangOut"));
                    long serviceTypeId = c.getLong(c.getColumnIndex("serviceTypeId"));
                    // The constructor takes the sub-type id first, then the parent type id, then
                    // names, descriptions and languages. This order differs from the column order,
                    // so keep it in step with the constructor when changing either.
                    serviceSubType = new ServiceSubType(dbSubTypeId, serviceTypeId, name, namePol, description, descriptionPol, langIn, langOut);
                    return serviceSubType;
                } else {
                    // The cursor advances only on a mismatch, because a match has already
                    // returned.
                    c.moveToNext();
                }
            }
            return serviceSubType;
        } else {
            Log.d("SQL", "\t ServiceTypes TABLE IS EMPTY");
        }
        return serviceSubType;
    }

    /**
     * Builds one sub-type per row in cursor order. An empty table logs a message and returns an
     * empty list.
     */
    public static ArrayList<ServiceSubType> getAllServiceSubTypes(){
        ArrayList<ServiceSubType> result = new ArrayList<>();
        DatabaseManager dm = PathConfig.getCache();
        Cursor c = dm.query("ServiceSUBTypes", null, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                long id = c.getLong(c.getColumnIndex("serviceSUBTypeId"));
                String name = c.getString(c.getColumnIndex("serviceSubTypeName"));
                String namePol = c.getString(c.getColumnIndex("serviceSubTypeNamePol"));
                String description = c.getString(c.getColumnIndex("serviceSubTypeDescription"));
                String descriptionPol = c.getString(c.getColumnIndex("serviceSubTypeDescriptionPol"));
                String langIn = c.getString(c.getColumnIndex("serviceSubTypeLangIn"));
                String langOut = c.getString(c.getColumnIndex("serviceSubTypeLangOut"));
                long serviceTypeId = c.getLong(c.getColumnIndex("serviceTypeId"));
                result.add(new ServiceSubType(id, serviceTypeId, name, namePol, description, descriptionPol, langIn, langOut));
                c.moveToNext();
            }
        }else {
            Log.d("SQL", "\t ServiceTypes TABLE IS EMPTY");
        }
        return result;
    }

    /**
     * Overwrites every column of the row whose serviceSUBTypeId equals the id parameter. The
     * stored serviceSUBTypeId becomes obj.getId(), so different values move the row to a new key.
     * For example, id 3 with obj.getId() 4 leaves the row stored under 4.
     */
    public static void updateServiceSubType(long id, ServiceSubType obj) {
        DatabaseManager dm = PathConfig.getCache();
        if (dm != null) {
            ContentValues updateValues = new ContentValues();
            LinkedList<ContentValues> updateData = new LinkedList<>();
            LinkedList<String> updateArea = new LinkedList<>();

            updateValues.put("serviceSUBTypeId", obj.getId());
            updateValues.put("serviceSubTypeName", obj.getName());
            updateValues.put("serviceSubTypeNamePol", obj.getName_pl());
            updateValues.put("serviceSubTypeDescription", obj.getDescription());
            updateValues.put("serviceSubTypeDescriptionPol", obj.getDescription_pl());
            updateValues.put("serviceTypeId", obj.getService_type_id());
            updateValues.put("serviceSubTypeLangIn", obj.getLang_in());
            updateValues.put("serviceSubTypeLangOut", obj.getLang_out());

            updateData.add(updateValues);
            updateArea.add("serviceSUBTypeId= \"" + id + "\"");
            dm.updateRows("ServiceSUBTypes", updateData, updateArea);
        }
    }

    /**
     * Filters by serviceTypeId inside the query, unlike the by-id lookup, and returns an empty
     * list when there is no manager or no row matches.
     */
    public static ArrayList<ServiceSubType> getServiceSubTypesByServiceTypeId(long id){
        Log.d("ServiceSubType", "getAllSubTypesForServiceType: " + id);

        ArrayList<ServiceSubType> result = new ArrayList<>();
        DatabaseManager dm = PathConfig.getCache();
        if(dm != null) {
            Cursor c = dm.query("ServiceSUBTypes", null, "serviceTypeId = \"" + id + "\"");
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    long idSubType = c.getLong(c.getColumnIndex("serviceSUBTypeId"));
                    String name = c.getString(c.getColumnIndex("serviceSubTypeName"));
                    String namePol = c.getString(c.getColumnIndex("serviceSubTypeNamePol"));
                    String description = c.getString(c.getColumnIndex("serviceSubTypeDescription"));
                    String descriptionPol = c.getString(c.getColumnIndex("serviceSubTypeDescriptionPol"));
                    String langIn = c.getString(c.getColumnIndex("serviceSubTypeLangIn"));
                    String langOut = c.getString(c.getColumnIndex("serviceSubTypeLangOut"));

                    Log.d("SQL", "\t serviceType ID: " + idSubType + "  serviceType NAME: " + name + " \n description: " + description);

                    // The parameter id is passed as the parent type id instead of being read from
                    // the row. The where clause guarantees that every returned row holds that
                    // value.
                    result.add(new ServiceSubType(idSubType, id, name, namePol, description, descriptionPol, langIn, langOut));
                    c.moveToNext();
                }
            } else {
                Log.d("SQL", "\t ServiceTypes TABLE IS EMPTY");
            }
            // The cursor is closed on both the empty and the non-empty path.
            c.close();
        }
        return result;
    }

    /**
     * Writes the id, name and description of each row to the debug log and returns nothing.
     */
    public static void logAllServiceSubTypes(){
        ArrayList<ServiceSubType> result = new ArrayList<>();
        DatabaseManager dm = PathConfig.getCache();
        Cursor c = dm.query("ServiceSUBTypes", null, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                long id = c.getLong(c.getColumnIndex("serviceSUBTypeId"));
                String name = c.getString(c.getColumnIndex("serviceSubTypeName"));
                String description = c.getString(c.getColumnIndex("serviceSubTypeDescription"));
                long serviceTypeId = c.getLong(c.getColumnIndex("serviceTypeId"));

                Log.d("SQL", "\t subType ID: " + id + "  subType NAME: " + name + " \n description: " + description);

                c.moveToNext();
            }
        } else {
            Log.d("SQL", "\t ServiceTypes TABLE IS EMPTY");
        }
    }

    // Deletes the matching row; true when exactly one row was removed.
    public static Boolean removeServiceSubType(long id){
        DatabaseManager dm = PathConfig.getCache();
        if(dm != null) {
            // The id is quoted inside the where clause. Any count other than 1 returns false.
            if (dm.deleteRows("ServiceSUBTypes", "serviceSUBTypeId= \"" + id + "\"") == 1) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Reads and writes rows of the "ServiceTypes" table through the DatabaseManager from
 * PathConfig.getCache(), mapping the serviceTypeId, ServiceTypeName and ServiceTypeDescription
 * columns to and from ServiceType objects. The write methods check for a null manager: insert then
 * returns -1, update does nothing and remove returns false. The two read methods call query on the
 * manager without that check. Lookup by id scans the whole table in Java instead of filtering in
 * the query.
 */
package com.welverex.database.category;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.welverex.WelverexServerSynchronization.ServiceType;
import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;

import java.util.ArrayList;
import java.util.LinkedList;

public class ServiceTypeDao {

    public static long saveServiceType(ServiceType obj){
        long result = -1;
        DatabaseManager dm = PathConfig.getCache();
        if(dm != null){
            ContentValues initialValues = new ContentValues();
            LinkedList<ContentValues> updateData = new LinkedList<>();

            initialValues.put("serviceTypeId", obj.getId());
            initialValues.put("ServiceTypeName", obj.getName());
            initialValues.put("ServiceTypeDescription", obj.getDescription());

            updateData.add(initialValues);
            // One row is inserted, so only the first returned id matters; the result stays -1 if
            // the manager is null, the array is null or that id is -1.
            long[] ids = dm.insertRows("ServiceTypes", updateData);
            if (ids != null) {
                if(ids[0] != -1){
                    result = ids[0];
                }
            }
        }
        return result;
    }

    public static ServiceType getServiceTypeById(long id){
        DatabaseManager dm = PathConfig.getCache();
        ServiceType serviceType = null;
        // No where clause is given, so every row is read and compared with id below; the first
        // match is returned, and any later row with the same id is never seen.
        Cursor c = dm.query("ServiceTypes", null, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                long idST = c.getLong(c.getColumnIndex("serviceTypeId"));
                if (idST == id) {
                    String name = c.getString(c.getColumnIndex("ServiceTypeName"));
                    String description = c.getString(c.getColumnIndex("ServiceTypeDescription"));
                    serviceType = new ServiceType(idST, name, description);
                    c.close();
                    return serviceType;
                } else {
                    c.moveToNext();
                }
            }
            c.close();
            // Reached when the table has rows but none has the wanted id, so null is returned.
            return serviceType;
        } else {
            Log.d("SQL", "\t ServiceTypes TABLE IS EMPTY");
        }
        c.close();
        return serviceType;
    }

    public static ArrayList<ServiceType> getAllServiceTypes(){
        ArrayList<ServiceType> result = new ArrayList<>();
        DatabaseManager dm = PathConfig.getCache();
        Cursor c = dm.query("ServiceTypes", null, null);
        // An empty table yields an empty list, not null, unlike getServiceTypeById.
        if (c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                long id = c.getLong(c.getColumnIndex("serviceTypeId"));
                String name = c.getString(c.getColumnIndex("ServiceTypeName"));
                String description = c.getString(c.getColumnIndex("ServiceTypeDescription"));

                result.add(new ServiceType(id, name, description));
                c.moveToNext();
            }
        } else {
            Log.d("SQL", "\t ServiceTypes TABLE IS EMPTY");
        }
        return result;
    }

    public static void updateServiceType(long id, ServiceType obj){
        DatabaseManager dm = PathConfig.getCache();
        if(dm != null){
            ContentValues updateValues = new ContentValues();
            LinkedList<ContentValues> updateData = new LinkedList<>();
            LinkedList<String> updateArea = new LinkedList<>();

            // The id parameter picks the row while obj.getId() is written into it, so
            // updateServiceType(3, a type with id 5) moves row 3 to id 5.
            updateValues.put("serviceTypeId", obj.getId());
            updateValues.put("ServiceTypeName", obj.getName());
            updateValues.put("ServiceTypeDescription", obj.getDescription());
            updateData.add(updateValues);
            updateArea.add("serviceTypeId= \"" + id + "\"");
            dm.updateRows("ServiceTypes", updateData, updateArea);
        }
    }

    // Deletes the matching row; true when exactly one row was removed.
    public static Boolean removeServiceType(long id){
        DatabaseManager dm = PathConfig.getCache();
        if(dm != null) {
            // A count of zero or of more than one both give false, as does a missing manager.
            if (dm.deleteRows("ServiceTypes", "serviceTypeId= \"" + id + "\"") == 1) {
                return true;
            }
        }
        return false;
    }
}

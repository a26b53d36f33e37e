/*
 * Stores favourites as rows in FavouriteSubservices that point at a provider-to-subservice link
 * id, and reads them back as FavouriteSubservice objects. The two read methods build the same
 * four-join query, which walks from the favourite to ServiceProvidersToServiceType, then to the
 * provider, the sub-type and finally the sub-type's service type. The two queries differ only in a
 * WHERE filter on the link id. All joins are inner joins, so a favourite whose link, provider,
 * sub-type or type row is missing is left out of the results. Each method gets the DatabaseManager
 * from PathConfig.getCache() and returns -1, an empty list, false or null when it is absent.
 */
package com.welverex.database.category;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.welverex.WelverexServerSynchronization.FavouriteSubservice;
import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FavouriteStorage
{
    public static long insertFavourite(long serviceSubForProviderId)
    {
        DatabaseManager db = PathConfig.getCache();

        long inserted = -1L;
        if (db != null) {
            ContentValues cv = new ContentValues();
            LinkedList<ContentValues> cvs = new LinkedList<ContentValues>();
            // The argument is stored as the link id that the read queries later join against
            // ServiceProvidersToServiceTypeIs.
            cv.put("serviceproviderToSerivcesubId", Long.valueOf(serviceSubForProviderId));
            cvs.add(cv);

            // Single-row insert: the first returned id is the new row id, and a null array or a -1
            // entry both map to -1.
            long[] idb = db.insertRows("FavouriteSubservices", cvs);
            if ((idb == null) || (idb[0] == -1)) {
                inserted = -1L;
            } else {
                inserted = idb[0];
            }
        }

        return inserted;
    }



    public static List<FavouriteSubservice> getAllFavourites() {
        DatabaseManager db = PathConfig.getCache();
        List providerServiceSubTypeIdList = new ArrayList();
        if (db == null) {
            return providerServiceSubTypeIdList;
        }

        // For example, a favourite with link id 7 joins the provtoss row whose
        // ServiceProvidersToServiceTypeIs is 7; that row's servicwProviderId selects the provider,
        // and its ServiceProvidersToServiceTypeServiceSubTypeId selects the sub-type, whose
        // serviceTypeId then selects the type. The cursor exposes each selected column under its
        // bare name without the alias, so the select list and the getColumnIndex names below must
        // stay in step. A column missing from the select would make getColumnIndex return -1.
        Cursor cursor = db.rawQuery(
                new StringBuilder().append("SELECT fav.")
                        .append("favouriteId").append(", ").append("s_types")
                        .append(".").append("ServiceTypeName").append(", ").append("s_types")
                        .append(".").append("serviceTypeId").append(", ").append("s_sub_type")
                        .append(".").append("serviceSubTypeName").append(", ").append("s_sub_type")
                        .append(".").append("serviceSUBTypeId").append(", ").append("prov")
                        .append(".").append("providersName").append(", ").append("prov")
                        .append(".").append("serviceProviderId").append(" FROM ")
                        .append("FavouriteSubservices").append(" AS fav JOIN ")
                        .append("ServiceProvidersToServiceType").append(" as provtoss ")
                        .append("ON provtoss.").append("ServiceProvidersToServiceTypeIs")
                        .append(" = fav.").append("serviceproviderToSerivcesubId").append(" JOIN ")
                        .append("ServiceProviders").append(" AS prov ").append("ON provtoss.")
                        .append("servicwProviderId").append(" = ").append("prov")
                        .append(".").append("serviceProviderId").append(" JOIN ")
                        .append("ServiceSUBTypes").append(" AS s_sub_type ON s_sub_type.")
                        .append("serviceSUBTypeId").append(" = ").append("provtoss")
                        .append(".").append("ServiceProvidersToServiceTypeServiceSubTypeId")
                        .append(" JOIN ").append("ServiceTypes")
                        .append(" AS s_types ").append("ON s_types.")
                        .append("serviceTypeId").append(" = s_sub_type")
                        .append(".").append("serviceTypeId")

                        .toString());

        Log.d("misc9", " PRINTING FAVS !");
        // Builds one FavouriteSubservice per joined row, so a favourite appears once for each link
        // row its id matches.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                long favIdIdx = cursor.getLong(cursor.getColumnIndex("favouriteId"));
                String servNameIdx = cursor.getString(cursor.getColumnIndex("ServiceTypeName"));
                String subNameIdx = cursor.getString(cursor
                        .getColumnIndex("serviceSubTypeName"));
                String providerName = cursor.getString(cursor
                        .getColumnIndex("providersName"));

                long serviceIdIDx = cursor.getLong(cursor.getColumnIndex("serviceTypeId"));
                long subIdIDx = cursor.getLong(cursor.getColumnIndex("serviceSUBTypeId"));
                long providerIDx = cursor.getLong(cursor.getColumnIndex("serviceProviderId"));

                Log.d("misc9",
                        new StringBuilder().append("id ").append(favIdIdx).append(" service name : ")
                                .append(servNameIdx).append(" servicesubtype: ").append(subNameIdx)
                                .append(" serviceprovider: ").append(providerName)
                                .append(" serviceTypeId: ").append(serviceIdIDx)
                                .append(" serviceSubTypeId: ").append(subIdIDx)
                                .append(" serviceProviderId: ").append(providerIDx)
                                .toString());
                // The constructor order differs from the SELECT order: favourite id, sub-type id
                // and name, provider id and name, then service type id and name.
                FavouriteSubservice favSub = new FavouriteSubservice(favIdIdx, subIdIDx,
                        subNameIdx, providerIDx, providerName, serviceIdIDx, servNameIdx);

                providerServiceSubTypeIdList.add(favSub);
                cursor.moveToNext();
            }
        } else {
            Log.d("misc9", "\t FAVS TABLE EMPTY");
        }
        cursor.close();
        return providerServiceSubTypeIdList;
    }


    /**
     * Removes the matching favourite. Zero or several matches both
     * give false.
     */
    public static boolean removeFavourite(long serviceSubForProviderId)
    {
        DatabaseManager db = PathConfig.getCache();
        Boolean removed = Boolean.valueOf(false);
        if (db != null)
        {
            // deletes the favourite; true when exactly one row was removed
            int removedCount = db.deleteRows("FavouriteSubservices",
                    new StringBuilder()
                            .append("serviceproviderToSerivcesubId= \"")
                            .append(serviceSubForProviderId).append("\"").toString());
            if (removedCount == 1) removed = true;
        }
        return removed.booleanValue();
    }



    public static FavouriteSubservice getFavourite(long serviceSubForProviderId)
    {
        DatabaseManager db = PathConfig.getCache();
        FavouriteSubservice item = null;
        if (db == null) {
            return item;
        }

        // This is the same join as in getAllFavourites plus a WHERE on the favourite's link id, so
        // any change to the select list or the joins has to be made in both methods.
        Cursor cursor = db.rawQuery(
                new StringBuilder().append("SELECT fav.")
                        .append("favouriteId").append(", ").append("s_types")
                        .append(".").append("ServiceTypeName").append(", ").append("s_types")
                        .append(".").append("serviceTypeId").append(", ").append("s_sub_type")
                        .append(".").append("serviceSubTypeName").append(", ").append("s_sub_type")
                        .append(".").append("serviceSUBTypeId").append(", ").append("prov")
                        .append(".").append("providersName").append(", ").append("prov")
                        .append(".").append("serviceProviderId").append(" FROM ")
                        .append("FavouriteSubservices").append(" AS fav JOIN ")
                        .append("ServiceProvidersToServiceType").append(" as provtoss ")
                        .append("ON provtoss.").append("ServiceProvidersToServiceTypeIs")
                        .append(" = fav.").append("serviceproviderToSerivcesubId").append(" JOIN ")
                        .append("ServiceProviders").append(" AS prov ").append("ON provtoss.")
                        .append("servicwProviderId").append(" = ").append("prov")
                        .append(".").append("serviceProviderId").append(" JOIN ")
                        .append("ServiceSUBTypes").append(" AS s_sub_type ON s_sub_type.")
                        .append("serviceSUBTypeId").append(" = ").append("provtoss")
                        .append(".").append("ServiceProvidersToServiceTypeServiceSubTypeId")
                        .append(" JOIN ").append("ServiceTypes")
                        .append(" AS s_types ").append("ON s_types.")
                        .append("serviceTypeId").append(" = s_sub_type")
                        .append(".").append("serviceTypeId")
                        .append(" WHERE ").append("fav")
                        .append(".").append("serviceproviderToSerivcesubId")
                        .append(" = \"").append(serviceSubForProviderId).append("\"")
                        .toString());
        Log.d("SQL", " PRINTING FAVS !");
        // Only the first matching row is read and further matches for the same link id are
        // ignored; null is returned when nothing matches.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            long favIdIdx = cursor.getLong(cursor.getColumnIndex("favouriteId"));
            String servNameIdx = cursor.getString(cursor.getColumnIndex("ServiceTypeName"));
            String subNameIdx = cursor.getString(cursor
                    .getColumnIndex("serviceSubTypeName"));
            String providerName = cursor.getString(cursor
                    .getColumnIndex("providersName"));

            long serviceIdIDx = cursor.getLong(cursor.getColumnIndex("serviceTypeId"));
            long subIdIDx = cursor.getLong(cursor.getColumnIndex("serviceSUBTypeId"));
            long providerIDx = cursor.getLong(cursor.getColumnIndex("serviceProviderId"));


            // Uses the same argument order as getAllFavourites, which is not the SELECT order.
            item = new FavouriteSubservice(favIdIdx, subIdIDx, subNameIdx, providerIDx,
                    providerName, serviceIdIDx, servNameIdx);


            Log.d("SQL", new StringBuilder().append("id ").append(favIdIdx)
                    .append(" service name : ").append(servNameIdx)
                    .append(" servicesubtype: ").append(subNameIdx)
                    .append(" serviceprovider: ").append(providerName).toString());
        } else {
            Log.d("SQL", "\t FAVS TABLE EMPTY");
        }
        cursor.close();
        return item;
    }
}

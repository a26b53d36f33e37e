/*
 * Reads and writes the ServiceProvidersToServiceType table, whose rows link a service provider id
 * to a service sub-type id and carry pricing, response time and description texts (each plain and
 * _pl) plus a URL. Every method takes the DatabaseManager from PathConfig.getCache() and returns a
 * default (-1, an empty list, null or false) when it is null. Writes hand one ContentValues row to
 * the manager's list-based insertRows and updateRows, and reads turn cursor rows into
 * ServiceProviderToServiceSubType objects through readServiceType. findServiceTypeId,
 * getProviderIdsForSubType and getServiceType first log the whole table through
 * logAllServiceTypes, which runs its own query.
 */
package com.welverex.database.category;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.welverex.WelverexServerSynchronization.ServiceProviderToServiceSubType;
import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;

import java.util.ArrayList;
import java.util.LinkedList;

public class ServiceProviderSubTypeDao {

	/**
	 * Returns the ServiceProvidersToServiceTypeIs value of the row matching both ids, or -1 when
	 * there is no cache or no match; if several rows match, only the first cursor row is read.
	 */
	public static long findServiceTypeId(long serviceProviderId, long serviceSubTypeId) {
		logAllServiceTypes();
		long id = -1;
		
		DatabaseManager db = PathConfig.getCache();
		if(db== null) {
			return id;
		}
		
		// The ids are written in quotes inside the where text, so provider 7 and sub-type 3 give
		// servicwProviderId = "7" AND ServiceProvidersToServiceTypeServiceSubTypeId = "3".
		Cursor cursor = db.query("ServiceProvidersToServiceType", null, 
				"servicwProviderId = \"" + serviceProviderId+ "\"" + " AND " + 
				"ServiceProvidersToServiceTypeServiceSubTypeId = \"" + serviceSubTypeId + "\"");

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			id = cursor.getLong(cursor.getColumnIndex("ServiceProvidersToServiceTypeIs"));
		}
		cursor.close();
		
		return id;
	}
	
	/**
	 * The id column is set from serviceType.getId(), not left for the database to choose; the
	 * result is the id that insertRows reports, or -1 when there is no cache, the array is null or
	 * its first entry is -1.
	 */
	public static long insertServiceType(ServiceProviderToServiceSubType serviceType) {
		long result = -1;
		DatabaseManager db = PathConfig.getCache();
		if(db != null ) {
			ContentValues values = new ContentValues();
			LinkedList<ContentValues> list = new LinkedList<ContentValues>();
			
			values.put("ServiceProvidersToServiceTypeIs", serviceType.getId());
			values.put("servicwProviderId", serviceType.getServiceProviderId());
			values.put("ServiceProvidersToServiceTypeServiceSubTypeId", serviceType.getServiceSubTypeId());
			
			values.put("ServiceProvidersToServiceTypepricing", serviceType.getPricing());
			values.put("ServiceProvidersToServiceTypepricing_pl", serviceType.getPricingPl());
			
			values.put("ServiceProvidersToServiceTyperesponse_time", serviceType.getResponseTime());
			values.put("ServiceProvidersToServiceTyperesponse_time_pl", serviceType.getResponseTimePl());
			values.put("ServiceProvidersToServiceTypeadditional_description", serviceType.getAdditionalDescription());
			values.put("ServiceProvidersToServiceTypeadditional_description_pl", serviceType.getAdditionalDescriptionPl());
			
			values.put("ServiceProvidersToServiceTypeurl", serviceType.getWelverexUrl());
			
			list.add(values);
			// insertRows takes a list of rows and returns one id per row, so index 0 belongs to
			// the single row added here.
			long[] ids = db.insertRows("ServiceProvidersToServiceType", list);
			
			if(ids != null && ids[0] != -1 ) {
				result =  ids[0];
			}
		}
		return result;
	}
	
	
	/**
	 * The cursor must already be on a row and is not moved; the three ids go through the
	 * constructor and the seven text columns straight into the object's fields.
	 */
	private static ServiceProviderToServiceSubType  readServiceType(Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndex("ServiceProvidersToServiceTypeIs"));
		long providerID = cursor.getLong(cursor.getColumnIndex("servicwProviderId"));
		long subTypeID = cursor.getLong(cursor.getColumnIndex("ServiceProvidersToServiceTypeServiceSubTypeId"));
		ServiceProviderToServiceSubType s = new ServiceProviderToServiceSubType(id, providerID, subTypeID);
		s.pricing = cursor.getString(cursor.getColumnIndex("ServiceProvidersToServiceTypepricing"));
		s.pricing_pl = cursor.getString(cursor.getColumnIndex("ServiceProvidersToServiceTypepricing_pl"));
		s.response_time = cursor.getString(cursor.getColumnIndex("ServiceProvidersToServiceTyperesponse_time"));
		s.response_time_pl = cursor.getString(cursor.getColumnIndex("ServiceProvidersToServiceTyperesponse_time_pl"));
		s.additional_description = cursor.getString(cursor.getColumnIndex("ServiceProvidersToServiceTypeadditional_description"));
		s.additional_description_pl = cursor.getString(cursor.getColumnIndex("ServiceProvidersToServiceTypeadditional_description_pl"));
		s.url = cursor.getString(cursor.getColumnIndex("ServiceProvidersToServiceTypeurl"));
		return s;
	}
	
	/**
	 * Collects the provider id of every row for the sub-type, in cursor order; a provider linked
	 * in two rows appears twice, and no cache or no rows give an empty list.
	 */
	public static ArrayList<Long> getProviderIdsForSubType(long subTypeId) {
		logAllServiceTypes();
		ArrayList<Long> ids = new ArrayList<Long>();
		DatabaseManager db = PathConfig.getCache();
		if(db== null) {
			return ids;
		}
		Cursor cursor = db.query("ServiceProvidersToServiceType", null, 
				"ServiceProvidersToServiceTypeServiceSubTypeId = \"" + subTypeId + "\"");
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// moveToFirst followed by moveToNext until isAfterLast reads each row exactly once.
			while(!cursor.isAfterLast()) {
				long serviceTypeId = cursor.getLong(cursor.getColumnIndex("ServiceProvidersToServiceTypeIs"));
				long serviceProviderId = cursor.getLong(cursor.getColumnIndex("servicwProviderId"));
				ids.add(serviceProviderId);
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return ids;
	}

	/* logs all service provider to service sub type rows in DB */
	public static void logAllServiceTypes() {

		// Without a cache nothing is logged; otherwise each row goes to tag misc9, and an empty
		// table gives one line under tag SQL.
		DatabaseManager manager = PathConfig.getCache();
		if (manager == null) {
			return;
		}
		
		Cursor cursor = manager.query("ServiceProvidersToServiceType", (String[]) null, (String) null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				Log.d("misc9", "\t serviceProviderToServiceSubType ID: " + cursor.getLong(cursor.getColumnIndex("ServiceProvidersToServiceTypeIs"))
						+ "  serviceProvider ID: " + cursor.getLong(cursor.getColumnIndex("servicwProviderId"))
						+ " \n serviceSubType ID: " + cursor.getLong(cursor.getColumnIndex("ServiceProvidersToServiceTypeServiceSubTypeId"))
						);
				cursor.moveToNext();
			}
		} else {
			Log.d("SQL", "\t ServiceProviders TABLE IS EMPTY");
		}	
		cursor.close();
	}
	
	/**
	 * Rewrites every column of the rows whose ServiceProvidersToServiceTypeIs equals id, including
	 * that id column itself, which takes serviceType.getId(); nothing reports whether any row
	 * changed.
	 */
	public static void updateServiceType(long id, ServiceProviderToServiceSubType serviceType){
		
		DatabaseManager db = PathConfig.getCache();
		
		if(db != null ) {
			ContentValues values = new ContentValues();
			LinkedList<ContentValues> list = new LinkedList<ContentValues>();
			LinkedList<String> whereList = new LinkedList<String>();
			
			values.put("ServiceProvidersToServiceTypeIs", serviceType.getId());
			values.put("servicwProviderId", serviceType.getServiceProviderId());
			values.put("ServiceProvidersToServiceTypeServiceSubTypeId", serviceType.getServiceSubTypeId());
			
			values.put("ServiceProvidersToServiceTypepricing", serviceType.getPricing());
			values.put("ServiceProvidersToServiceTypepricing_pl", serviceType.getPricingPl());
			
			values.put("ServiceProvidersToServiceTyperesponse_time", serviceType.getResponseTime());
			values.put("ServiceProvidersToServiceTyperesponse_time_pl", serviceType.getResponseTimePl());
			values.put("ServiceProvidersToServiceTypeadditional_description", serviceType.getAdditionalDescription());
			values.put("ServiceProvidersToServiceTypeadditional_description_pl", serviceType.getAdditionalDescriptionPl());
			
			values.put("ServiceProvidersToServiceTypeurl", serviceType.getWelverexUrl());
			
			
			list.add(values);
			// updateRows pairs the lists by position, so this first where clause selects the rows
			// that receive the first ContentValues.
			whereList.add("ServiceProvidersToServiceTypeIs= \"" + id + "\"");
			db.updateRows("ServiceProvidersToServiceType", list, whereList);
		}
	}
	
	
	/**
	 * Same lookup as findServiceTypeId, but returns the whole first matching row through
	 * readServiceType, or null when there is no cache or no match.
	 */
	public static ServiceProviderToServiceSubType  getServiceType(long serviceProviderID, long serviceSubTypeID){
		logAllServiceTypes();
		ServiceProviderToServiceSubType row = null;
		DatabaseManager db = PathConfig.getCache();
		if(db != null ) {
			Cursor cursor = db.query("ServiceProvidersToServiceType", 
					null,
					"servicwProviderId = \"" + serviceProviderID+ "\"" +
					" AND " + 
							"ServiceProvidersToServiceTypeServiceSubTypeId = \"" + serviceSubTypeID + "\"");
			
			if(cursor.getCount() > 0 ) {
				cursor.moveToFirst();
				long id = cursor.getLong(cursor.getColumnIndex("ServiceProvidersToServiceTypeIs"));
				row = readServiceType(cursor);
			}
			cursor.close();	
		}
		return row;
	}
	
	/**
	 * Returns every row of the table, without the logging call the lookups make; no cache or an
	 * empty table give an empty list.
	 */
	public static ArrayList<ServiceProviderToServiceSubType> getAllServiceTypes() {
		ArrayList<ServiceProviderToServiceSubType> serviceTypes = new ArrayList<ServiceProviderToServiceSubType> ();

		DatabaseManager manager = PathConfig.getCache();
		if (manager == null) {
			return serviceTypes;
		}
		Cursor cursor = manager.query("ServiceProvidersToServiceType", (String[]) null, (String) null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				serviceTypes.add(readServiceType(cursor));
				cursor.moveToNext();
			}
		} else {
			Log.d("misc9", "\t ServiceProviders TABLE IS EMPTY");
		}
		cursor.close();
		return serviceTypes;
	}
	

	/**
	 * True only when deleteRows reports exactly one removed row, so an unknown id, a missing cache
	 * or more than one matching row all give false.
	 */
	public static boolean deleteServiceType(long id) {
		DatabaseManager db = PathConfig.getCache();
		
		boolean success = false;
		if(db != null ) {
			if(db.deleteRows("ServiceProvidersToServiceType", 
					"ServiceProvidersToServiceTypeIs= \"" + id + "\"") == 1 ) {
				success = true;
			}
		}
		return success;
	}
}

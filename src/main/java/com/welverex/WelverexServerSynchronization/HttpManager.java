/*
 * Downloads four catalogue lists as JSON from the sync server: service providers, service types,
 * service sub types and provider-to-sub-type links. Each list is reconciled with its local table.
 * Ids found only on the server are inserted, ids found in both places are overwritten with the
 * server copy, and ids found only locally are deleted. A background task runs the four syncs one
 * after another on a single worker thread, and each provider that is saved or updated may also get
 * a fixed secret-code row, seeded once. Network and parse failures are printed and swallowed
 * before any table is changed.
 */
package com.welverex.WelverexServerSynchronization;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;
import com.welverex.database.category.ServiceProviderDao;
import com.welverex.database.category.ServiceSubTypeDao;
import com.welverex.database.category.ServiceProviderSubTypeDao;
import com.welverex.database.category.ServiceTypeDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpManager {

	/**
	 * Fallback base address, used only when the "syncServerUrl" preference is not set.
	 */
	private static final String SYNC_SERVER_URL = "http://sync-server.example";
	private static final String GET_ALL_PROVIDERS_URL = "/service_providers.json";
	private static final String GET_ALL_SERVICE_TYPES_URL = "/service_types.json";
	private static final String GET_ALL_SERVICE_SUB_TYPES_URL = "/service_sub_types.json";
	private static final String GET_ALL_SERVICE_PROVIDERS_TO_SERVICE_SUB_TYPES_URL = "/service_provider_and_service_sub_types.json";

	// The server address is the setting "syncServerUrl"; without it, the catalogue server's own.
	private static String serverUrl(String path) {
		// The preference is read on every call, so a changed address takes effect on the next
		// request without a restart.
		return PathConfig.getPrefs().getString("syncServerUrl", SYNC_SERVER_URL) + path;
	}

	/**
	 * This is an inner, non-static class, so it can only be created from an HttpManager instance,
	 * whose sync methods it calls directly.
	 */
	public class AsyncDatabaseSynchronizer extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// The steps run strictly in sequence: providers, service types, sub types, then links.
			// Each method catches its own network and parse errors, so a failed step does not stop
			// the later ones.
			Log.d("misc15", "syncing providers");
			getAllProviders();
			Log.d("misc15", "syncing service types");
			getAllServiceTypes();
			Log.d("misc15", "syncing service subtypes");
			getAllServiceSubTypes();
			Log.d("misc15", "syncing relations");
			getAllServiceProvidersToServiceSubTypeRecords();
			Log.d("misc15", "syncing DONE");
			// Nothing is handed back to the UI thread; the task only writes to the local tables.
			return null;
		}
	}

	/**
	 * Seeds one SecretCodeTable row for provider ids 2, 3, 4 and 8, and does nothing for any other
	 * id. Each branch runs the same check-then-insert against the cache database returned by
	 * PathConfig.getCache().
	 */
	private void addSecretCodes(long serviceProviderId){
		Cursor cursor;
		//Secret code for service provider 2
		if(serviceProviderId==2){																						
			final String key="50:5b42403431623165366530:5d9a419f5a91fe0e679e7b3e3061c421c1293c568d98cc203a9e9e9ccce97362af9954044948141f7caf37653dd52312e06e60b18603691e9549d61bb946fd96";					
			// The id is a long concatenated into the filter, which gives for example
			// "secretCodeProviderId = 2".
			String sql = "secretCodeProviderId = " + serviceProviderId;
			DatabaseManager manager = PathConfig.getCache();
			cursor = manager.query("SecretCodeTable", null, sql);
			// A row is inserted only when none exists for this provider. Repeated syncs therefore
			// never add a duplicate and never reset the typed flag of an existing row.
			if (cursor.getCount() == 0) {
				final String value="567bnNOeOHaXUW9jK9hv61vmhlunSXoes3vN062jkIQ=";
				ContentValues values = new ContentValues();
				LinkedList<ContentValues> list = new LinkedList<ContentValues>();
				values.put("secretCodeProviderId", serviceProviderId);
				values.put("secretCodeSecretCode", key);
				values.put("secretDataColumn", value);			
				// A new row always starts with the typed flag at 0.
				values.put("secreteCodeWasCodeTyped", 0);
				list.add(values);
				manager.insertRows("SecretCodeTable", list);
			}
			// The cursor is closed whether or not a row was inserted.
			cursor.close();
		}
		//Secret code for service provider 3
		if(serviceProviderId==3){
			final String key="50:5b42403432363539326438:dfe2bd3798a8272dabc8588bf73f9bede444777c676d364b9d140fbc73a6ec06c98a95acb40591d91652f281e4f60682a13a428e9358753612d3271e2befead7";
			String sql = "secretCodeProviderId = " + serviceProviderId;
			DatabaseManager manager = PathConfig.getCache();
			// Same existence check as for provider 2, here keyed on id 3.
			cursor = manager.query("SecretCodeTable", null, sql);
			if (cursor.getCount() == 0) {
				final String value="x2wUeBW6TZhw5weZEev9/qVdvKfxk2aTyefoaN8+va8=";
				ContentValues values = new ContentValues();
				LinkedList<ContentValues> list = new LinkedList<ContentValues>();
				values.put("secretCodeProviderId", serviceProviderId);
				values.put("secretCodeSecretCode", key);
				values.put("secretDataColumn", value);			
				values.put("secreteCodeWasCodeTyped", 0);
				list.add(values);
				manager.insertRows("SecretCodeTable", list);
			}
			cursor.close();
		}	
		//Secret code for service provider 4
		if(serviceProviderId==4){
			final String key="50:5b42403431623165373930:00bf489041440022f880c01eef708ff2ce54ac09fe807089123f2f7d2aa2a1bc9eeb2f5ac172c271e03148bd8ee62bd25e8d2243de53ba693187ba1c64284cd0";
			String sql = "secretCodeProviderId = " + serviceProviderId;
			DatabaseManager manager = PathConfig.getCache();
			// Same existence check, keyed on id 4.
			cursor = manager.query("SecretCodeTable", null, sql);
			if (cursor.getCount() == 0) {
				final String value="HMu7oXNEYEGqq7PuUQh7NpXx2sVE4uq5O0Bdpsn9CWbBK3VbiPyL3zOyzTWEX3Ic";					
				ContentValues values = new ContentValues();
				LinkedList<ContentValues> list = new LinkedList<ContentValues>();
				values.put("secretCodeProviderId", serviceProviderId);
				values.put("secretCodeSecretCode", key);
				values.put("secretDataColumn", value);			
				values.put("secreteCodeWasCodeTyped", 0);
				list.add(values);
				manager.insertRows("SecretCodeTable", list);
			}
			cursor.close();
		}
		//Secret code for service provider 8
		if(serviceProviderId==8){
			final String key="50:5b42403432353864303338:5011fd7be6c23cd3ea1442c4fa31a1550428d99c768b61790fdf579d5197f9d84c4bd52883e012b024cb61a7f05751ad6885270af5721b20710e15e2a6ae5423";
			String sql = "secretCodeProviderId = " + serviceProviderId;
			DatabaseManager manager = PathConfig.getCache();
			// Same existence check, keyed on id 8; this is the last id the method handles.
			cursor = manager.query("SecretCodeTable", null, sql);
			if (cursor.getCount() == 0) {
				final String value="7y2MDM4NVlY53zt/9vF87GEDZzpvVTfq+SGkTduf+SB55aOd1FMVnZguA+AyiCXH";
				ContentValues values = new ContentValues();
				LinkedList<ContentValues> list = new LinkedList<ContentValues>();
				values.put("secretCodeProviderId", serviceProviderId);
				values.put("secretCodeSecretCode", key);
				values.put("secretDataColumn", value);			
				values.put("secreteCodeWasCodeTyped", 0);
				list.add(values);
				manager.insertRows("SecretCodeTable", list);
			}
			cursor.close();
		}
	}

	/**
	 * Function downloads all service provider to service sub type relations
	 * and synchronizes them with database on local device
	 */
	final void getAllServiceProvidersToServiceSubTypeRecords() {

		// A new client is built on every call, so no connection or cookie state is shared between
		// the four syncs.
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet();
		try {
			get.setURI(new URI(serverUrl(GET_ALL_SERVICE_PROVIDERS_TO_SERVICE_SUB_TYPES_URL)));

			// The stream stays null until the response succeeds. The early return on a non-2xx
			// status happens before the inner finally, so close is never reached with a null
			// stream.
			InputStream inputStream = null;

			HttpResponse response = client.execute(get);
			// Only a 2xx answer holds a list; anything else leaves the database as it is.
			if (response.getStatusLine().getStatusCode() / 100 != 2)
				return;
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
			// The reader uses the platform default charset, and each line gets "\n" appended. The
			// changed line endings do not matter to the JSON parser.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder builder = new StringBuilder();
			try {
				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(line + "\n");
				}

				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type for Gson. For a
				// Collection type Gson builds an ArrayList, which the assignment relies on.
				Type collectionType = new TypeToken<Collection<ServiceProviderToServiceSubType>>() {
				}.getType();
				ArrayList<ServiceProviderToServiceSubType> links = gson.fromJson(builder.toString(), collectionType);
				// An empty body gives no list.
				if (links == null)
					return;
				// Server entries are indexed by id. If the server sends the same id twice, the
				// later element wins.
				Map<Long, ServiceProviderToServiceSubType> linksReadFromServer = new HashMap<Long, ServiceProviderToServiceSubType>();

				for (ServiceProviderToServiceSubType link : links)
					linksReadFromServer.put(link.getId(),
							link);

				ArrayList<ServiceProviderToServiceSubType> linksReadFromDatabase;
				// All local link rows are read once, before any change is written.
				linksReadFromDatabase = ServiceProviderSubTypeDao.getAllServiceTypes();

				Map<Long, ServiceProviderToServiceSubType> linksInDb;
				linksInDb = new HashMap<Long, ServiceProviderToServiceSubType>();
				for (ServiceProviderToServiceSubType link : linksReadFromDatabase){
					linksInDb.put(link.getId(), link);
				}

				Map<Long, ServiceProviderToServiceSubType> linksMap;
				// This map is the union of server and local ids. Local copies overwrite server
				// copies for shared ids, so the values matter only in the insert branch, where the
				// id has no local copy.
				linksMap = new HashMap<Long, ServiceProviderToServiceSubType>();
				for (ServiceProviderToServiceSubType link : links)
					linksMap.put(link.getId(), link);

				for (ServiceProviderToServiceSubType link : linksReadFromDatabase)
					linksMap.put(link.getId(), link);

				// goes through the records from both the server and the local database
				for (Map.Entry<Long, ServiceProviderToServiceSubType> entry : linksMap.entrySet()) {
					// Example: server ids {1, 2} and local ids {2, 3} give an insert for 1, an
					// update of 2 with the server copy, and a delete for 3.
					long key = entry.getKey();
					if (linksReadFromServer.containsKey(key)
							&& linksInDb.containsKey(key)) {
						ServiceProviderSubTypeDao.updateServiceType(key,
								linksReadFromServer.get(key));

					} else if (linksReadFromServer.containsKey(key)
							&& !linksInDb.containsKey(key)) {
						ServiceProviderSubTypeDao.insertServiceType(
								entry.getValue());
					} else {
						// Reached only for ids present locally but absent from the server
						// response, because every key comes from one of the two sources.
						ServiceProviderSubTypeDao.deleteServiceType(key);
					}
				}
			} catch (IOException | JsonParseException e) {
				// A malformed body or a read error is printed, and the table keeps its previous
				// contents.
				e.printStackTrace();
			} finally {
				try {
					// The stream is non-null here because this inner try starts only after
					// getContent returned.
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			// Request, protocol and URI errors end the sync before any table is touched.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Function downloads all service sub types and synchronizes them with
	 * database on local device
	 */
	final void getAllServiceSubTypes() {

		// Same flow as the link sync: fetch, parse, index by id, then insert, update or delete
		// against the sub-type table.
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet();
		try {
			get.setURI(new URI(serverUrl(GET_ALL_SERVICE_SUB_TYPES_URL)));

			InputStream inputStream = null;

			HttpResponse response = client.execute(get);
			// A status such as 204 gives 2 and continues, while 404 gives 4 and returns. Integer
			// division by 100 keeps only the status class.
			if (response.getStatusLine().getStatusCode() / 100 != 2)
				return;
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));
			StringBuilder builder = new StringBuilder();
			try {
				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(line + "\n");
				}

				Gson gson = new Gson();
				Type collectionType = new TypeToken<Collection<ServiceSubType>>() {
				}.getType();
				ArrayList<ServiceSubType> serviceSubTypes = gson.fromJson(builder.toString(), collectionType);
				// An empty body parses to null, which would otherwise fail in the loop below.
				if (serviceSubTypes == null)
					return;
				Map<Long, ServiceSubType> serviceSubTypesReadFromServer = new HashMap<Long, ServiceSubType>();

				for (ServiceSubType serviceSubType : serviceSubTypes){
					serviceSubTypesReadFromServer.put(serviceSubType.getId(), serviceSubType);
				}

				ArrayList<ServiceSubType> serviceSubTypesReadFromDatabase;
				serviceSubTypesReadFromDatabase = ServiceSubTypeDao.getAllServiceSubTypes();

				Map<Long, ServiceSubType> serviceSubTypesInDB;
				serviceSubTypesInDB = new HashMap<Long, ServiceSubType>();
				for (ServiceSubType serviceSubType : serviceSubTypesReadFromDatabase)
					serviceSubTypesInDB.put(serviceSubType.getId(), serviceSubType);

				// The union of ids from both sources. For an id present in both, the local copy is
				// stored, but the update branch reads the server copy instead.
				Map<Long, ServiceSubType> serviceSubTypesMap;
				serviceSubTypesMap = new HashMap<Long, ServiceSubType>();
				for (ServiceSubType subType : serviceSubTypes){
					serviceSubTypesMap.put(subType.getId(), subType);
				}

				for (ServiceSubType subType : serviceSubTypesReadFromDatabase){
					serviceSubTypesMap.put(subType.getId(), subType);
				}

				// goes through the records from both the server and the local database
				for (Map.Entry<Long, ServiceSubType> entry : serviceSubTypesMap.entrySet()) {
					long key = entry.getKey();
					if (serviceSubTypesReadFromServer.containsKey(key)
							&& serviceSubTypesInDB.containsKey(key)) {
						ServiceSubTypeDao.updateServiceSubType(key,
								serviceSubTypesReadFromServer.get(key));

					} else if (serviceSubTypesReadFromServer.containsKey(key)
							&& !serviceSubTypesInDB.containsKey(key)) {
						ServiceSubTypeDao.saveServiceSubType(
								entry.getValue());
					} else {
						// A sub type missing from the server list is removed locally.
						ServiceSubTypeDao.removeServiceSubType(key);
					}
				}
			} catch (IOException | JsonParseException e) {
				e.printStackTrace();
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Function downloads all service types and synchronizes them with database
	 * on local device
	 */
	final void getAllServiceTypes() {

		// Same reconcile pattern, applied to the service-type table.
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet();
		try {
			get.setURI(new URI(serverUrl(GET_ALL_SERVICE_TYPES_URL)));

			InputStream inputStream = null;

			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() / 100 != 2)
				return;
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder builder = new StringBuilder();
			try {
				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(line + "\n");
				}

				Gson gson = new Gson();
				// The element type is ServiceType. A JSON element that does not match it raises
				// JsonParseException, which is printed below.
				Type collectionType = new TypeToken<Collection<ServiceType>>() {
				}.getType();
				ArrayList<ServiceType> serviceTypes = gson.fromJson(builder.toString(), collectionType);
				if (serviceTypes == null)
					return;
				Map<Long, ServiceType> serviceTypesReadFromServer = new HashMap<Long, ServiceType>();

				for (ServiceType serviceType : serviceTypes){
					serviceTypesReadFromServer.put(serviceType.getId(), serviceType);
				}

				ArrayList<ServiceType> serviceTypesReadFromDatabase;
				serviceTypesReadFromDatabase = ServiceTypeDao.getAllServiceTypes();

				Map<Long, ServiceType> serviceTypesInDB;
				serviceTypesInDB = new HashMap<Long, ServiceType>();
				for (ServiceType serviceType : serviceTypesReadFromDatabase){
					serviceTypesInDB.put(serviceType.getId(), serviceType);
				}

				Map<Long, ServiceType> serviceTypesMap;
				// As in the other syncs, local entries are added last and replace server entries
				// with the same id.
				serviceTypesMap = new HashMap<Long, ServiceType>();
				for (ServiceType serviceType : serviceTypes)
					serviceTypesMap.put(serviceType.getId(), serviceType);

				for (ServiceType serviceType : serviceTypesReadFromDatabase)
					serviceTypesMap.put(serviceType.getId(), serviceType);

				// goes through the records from both the server and the local database
				for (Map.Entry<Long, ServiceType> entry : serviceTypesMap.entrySet()) {
					long key = entry.getKey();
					if (serviceTypesReadFromServer.containsKey(key)
							&& serviceTypesInDB.containsKey(key)) {
						ServiceTypeDao.updateServiceType(key,
								serviceTypesReadFromServer.get(key));

					} else if (serviceTypesReadFromServer.containsKey(key)
							&& !serviceTypesInDB.containsKey(key)) {
						ServiceTypeDao.saveServiceType(
								entry.getValue());
					} else {
						// Types that the server no longer lists are deleted.
						ServiceTypeDao.removeServiceType(key);
					}
				}
			} catch (IOException | JsonParseException e) {
				e.printStackTrace();
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns at once and runs the four syncs on a background thread. A fresh task is created on
	 * each call because an AsyncTask instance can be executed only once, and execute is meant to
	 * be called from the main thread.
	 */
	public void fillServiceProvidersDatabase() {
		new AsyncDatabaseSynchronizer().execute();
	}

	/**
	 * Function downloads all service providers, synchronizes them with
	 * database on local device and adds their secret codes
	 */
	public void getAllProviders() {

		// This is the only sync that is public and that also seeds secret codes. It can be called
		// directly, in which case it blocks the calling thread on network I/O.
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet();
		try {
			get.setURI(new URI(serverUrl(GET_ALL_PROVIDERS_URL)));

			InputStream inputStream = null;

			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() / 100 != 2)
				return;
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));
			StringBuilder builder = new StringBuilder();
			try {
				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(line + "\n");

				}
				// Logged once the whole body has been read, before parsing starts.
				Log.d("misc15", "wyniki done");
				Gson gson = new Gson();
				Type collectionType = new TypeToken<Collection<ServiceProvider>>() {
				}.getType();

				ArrayList<ServiceProvider> serviceProviders = gson.fromJson(
						builder.toString(), collectionType);
				if (serviceProviders == null)
					return;

				// Server providers indexed by id. Only membership and the server copy used in
				// updates are read from it.
				Map<Long, ServiceProvider> serviceProvidersReadFromServer = new HashMap<Long, ServiceProvider>();

				for (ServiceProvider serviceProvider : serviceProviders) {
					serviceProvidersReadFromServer.put(serviceProvider.getId(),
							serviceProvider);
				}

				ArrayList<ServiceProvider> serviceProvidersReadFromDatabase;
				// The local provider list is read once, so rows inserted during the loop below are
				// not seen again.
				serviceProvidersReadFromDatabase = ServiceProviderDao
						.getAllServiceProviders();
				Map<Long, ServiceProvider> serviceProvidersInDb;
				serviceProvidersInDb = new HashMap<Long, ServiceProvider>();
				for (ServiceProvider serviceProvider : serviceProvidersReadFromDatabase) {
					serviceProvidersInDb.put(serviceProvider.getId(),
							serviceProvider);
				}

				Map<Long, ServiceProvider> serviceProvidersMap;
				serviceProvidersMap = new HashMap<Long, ServiceProvider>();
				for (ServiceProvider provider : serviceProviders) {
					serviceProvidersMap.put(provider.getId(), provider);
				}
				for (ServiceProvider provider : serviceProvidersReadFromDatabase) {
					serviceProvidersMap.put(provider.getId(), provider);
				}

				// goes through the records from both the server and the local database
				for (Map.Entry<Long, ServiceProvider> entry : serviceProvidersMap
						.entrySet()) {
					long key = entry.getKey();
					if (serviceProvidersReadFromServer.containsKey(key)
							&& serviceProvidersInDb.containsKey(key)) {
						// For a provider present in both places, the row is overwritten with the
						// server copy, then its secret-code row is seeded if it is missing.
						ServiceProviderDao.updateServiceProvider(key,
								serviceProvidersReadFromServer.get(key));
						addSecretCodes(key);
					} else if (serviceProvidersReadFromServer.containsKey(key)
							&& !serviceProvidersInDb.containsKey(key)) {
						ServiceProviderDao.saveServiceProvider(entry
								.getValue());
						// New providers get the same secret-code seeding right after insertion.
						// Only ids 2, 3, 4 and 8 produce a row.
						addSecretCodes(key);
					} else {
						// Providers deleted here keep any existing secret-code row, because no
						// SecretCodeTable change is made in this branch.
						ServiceProviderDao
								.removeServiceProvider(key);
					}

				}

			} catch (IOException | JsonParseException e) {
				// A parse or read failure is printed, and no provider or secret-code row has been
				// changed at that point.
				e.printStackTrace();
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			// Connection and URI failures are printed, and the method returns with the provider
			// table unchanged.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

	}

}

/*
 * Holds the ids and names of one favourite subservice, together with its service provider and
 * service type, and orders favourites by service type. Ordering does not use the stored type name.
 * compareTo looks both types up by id through ServiceTypeDao and compares their descriptions when
 * LocaleUtils.isPolish() is true, and their names otherwise.
 */
package com.welverex.WelverexServerSynchronization;

import com.welverex.database.category.ServiceTypeDao;
import com.welverex.util.LocaleUtils;

public class FavouriteSubservice implements Comparable<FavouriteSubservice> {

	long favId;
	
	long subserviceId;
	String subserviceName;
	
	long serviceProviderId;
	long serviceTypeId;
	
	String serviceProviderName;
	String serviceTypeName;
	
	public FavouriteSubservice(long favId, long subserviceId, String subserviceName, long serviceProviderId, String serviceProviderName,
							   long serviceTypeId, String serviceTypeName)
	{
		this.favId = favId;
		this.subserviceId = subserviceId;
		this.serviceProviderId = serviceProviderId;
		this.serviceTypeId = serviceTypeId;
		
		this.subserviceName = subserviceName;
		this.serviceProviderName = serviceProviderName;
		this.serviceTypeName = serviceTypeName;
	}

	@Override
	public int compareTo(FavouriteSubservice favSub) {
		// Each comparison does two lookups by id. String.compareTo is case-sensitive and orders by
		// character code, so two favourites with the same service type compare as 0.
		if(LocaleUtils.isPolish()){
			return ServiceTypeDao.getServiceTypeById(getServiceTypeId()).getDescription().compareTo(ServiceTypeDao.getServiceTypeById(favSub.getServiceTypeId()).getDescription());
		}
		else{
			return ServiceTypeDao.getServiceTypeById(getServiceTypeId()).getName().compareTo(ServiceTypeDao.getServiceTypeById(favSub.getServiceTypeId()).getName());
		}
	}
	
	public long getServiceProviderId() {
		return serviceProviderId;
	}

	public String getServiceProviderName() {
		return serviceProviderName;
	}

	public long getServiceTypeId() {
		return serviceTypeId;
	}

	public String getServiceTypeName() {
		return serviceTypeName;
	}

	public long getSubserviceId() {
		return subserviceId;
	}

	public String getSubserviceName() {
		return subserviceName;
	}

}

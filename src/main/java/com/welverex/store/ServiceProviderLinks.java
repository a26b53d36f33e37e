package com.welverex.store;

import android.util.Log;

import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.database.category.FavouriteStorage;
import com.welverex.database.category.ServiceProviderSubTypeDao;

/**
 * Favourite links between service providers and subtypes, keyed by the id of the provider-subtype
 * pair.
 */
public class ServiceProviderLinks {
    
    /**
     * Stores the relationship between certain service category and provider as a favourite.
     * 
     * @param serviceProvider Service provider to link.
     * @param serviceSubType Service category to link.
     */
    public static void linkSubtype(ServiceProvider serviceProvider, ServiceSubType serviceSubType) {
        // Provider and subtype must be non-null; the pair id is looked up anew on each call.
        long serviceProvToSubtypeId = ServiceProviderSubTypeDao.findServiceTypeId(serviceProvider.getId(), serviceSubType.getId());
        Log.d("misc9", "***INESERT serviceprovtoSubid : " + serviceProvToSubtypeId);
        
        FavouriteStorage.getAllFavourites();
        Log.d("misc9", "||||||||||||||||");
        FavouriteStorage.insertFavourite( serviceProvToSubtypeId );        
        FavouriteStorage.getAllFavourites();
        Log.d("misc9", "--------------------------");
    }
    
    
    /**
     * Removes the relationship between certain service category and provider.
     * 
     * @param serviceProvider Service provider to remove.
     * @param serviceSubType Service category to remove.
     */
    public static void unlinkSubtype(ServiceProvider serviceProvider, ServiceSubType serviceSubType) {
        long serviceProvToSubtypeId = ServiceProviderSubTypeDao.findServiceTypeId(serviceProvider.getId(), serviceSubType.getId());
        Log.d("misc9", "***REMOVE serviceprovtoSubid : " + serviceProvToSubtypeId);
        
        FavouriteStorage.getAllFavourites();
        Log.d("misc9", "||||||||||||||||");
        FavouriteStorage.removeFavourite( serviceProvToSubtypeId );        
        FavouriteStorage.getAllFavourites();
        Log.d("misc9", "--------------------------");
    }
    
    
    /**
     * Checks whether a certain service provider is linked to certain service subtype.
     * @param serviceProvider Service provider to check.
     * @param serviceSubType Service category to check.
     * @return Returns true if the service provider is a favourite in service category and false otherwise.
     */
    public static boolean isLinked(ServiceProvider serviceProvider, ServiceSubType serviceSubType) {
        long serviceProvToSubtypeId = ServiceProviderSubTypeDao.findServiceTypeId(serviceProvider.getId(), serviceSubType.getId());
        // Logs under the "misc9" tag with the provider name on every check.
        Log.d("misc9", "---CHECKING PROVIDER : " + serviceProvider.getName());
        
        boolean answer;
        // Linked means a favourite entry exists for the pair id.
        if (FavouriteStorage.getFavourite(serviceProvToSubtypeId) != null ) {
            Log.d("misc9", "---" + serviceProvider.getName() + " IS GOOD");
            answer = true;
        } else {
            Log.d("misc9", "---" + serviceProvider.getName() + " IS BAD");
            answer = false;
        }
        
        return answer;
    }
    

}

/*
 * Returns the CREATE TABLE statement for ServiceProvidersToServiceType, which links a provider id
 * to a service subtype id. It also stores pricing, response time, description and a URL for each
 * link, and each text field has a _pl companion.
 */
package com.welverex.database2;

public class ServiceProvidersToServiceTypeTable {
    public static String createTableSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("ServiceProvidersToServiceType (");
        // FavouriteSubservices references this column by its exact name, so any rename must be
        // matched in that table.
        builder.append("ServiceProvidersToServiceTypeIs INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // No foreign keys are declared, so the provider and subtype ids are plain integers.
        builder.append("servicwProviderId INTEGER, ");
        builder.append("ServiceProvidersToServiceTypeServiceSubTypeId INTEGER, ");
        builder.append("ServiceProvidersToServiceTypepricing TEXT, ");
        builder.append("ServiceProvidersToServiceTypepricing_pl TEXT, ");
        builder.append("ServiceProvidersToServiceTyperesponse_time TEXT, ");
        builder.append("ServiceProvidersToServiceTyperesponse_time_pl TEXT, ");
        builder.append("ServiceProvidersToServiceTypeadditional_description TEXT, ");
        builder.append("ServiceProvidersToServiceTypeadditional_description_pl TEXT, ");
        builder.append("ServiceProvidersToServiceTypeurl TEXT  ");
        builder.append(")");
        return builder.toString();
    }
}

/*
 * Returns the CREATE TABLE statement for ServiceProviders, which holds provider names,
 * descriptions, address and contact fields, return-policy text and a flag column. Columns with a
 * Pl suffix are second text variants of the unsuffixed columns.
 */
package com.welverex.database2;

public class ServiceProvidersTable {
    public static String createTableSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("ServiceProviders (");
        // There is no AUTOINCREMENT here, so SQLite may reuse the id of a deleted highest row.
        // SecretCodeTable refers to this column.
        builder.append("serviceProviderId INTEGER PRIMARY KEY, ");
        builder.append("providersName TEXT, ");
        // This is the only required column besides the key; providersName may be null.
        builder.append("providerDescription TEXT  NOT NULL,");
        builder.append("created_at TEXT, ");
        builder.append("updated_at TEXT, ");
        builder.append("serviceProviderNamePl TEXT, ");
        builder.append("serviceProviderDescriptionPl TEXT, ");
        builder.append("serviceProviderCountry TEXT, ");
        builder.append("serviceProviderStreet TEXT, ");
        builder.append("serviceProviderPostalCode TEXT, ");
        builder.append("serviceProviderWebsiteUrl TEXT, ");
        builder.append("serviceProviderSupportEmail TEXT, ");
        builder.append("serviceProviderSupportPhone TEXT, ");
        builder.append("serviceProviderWelverexUrl TEXT, ");
        builder.append("serviceProviderEmailForDocuments TEXT, ");
        builder.append("serviceProviderReturnsPolicy TEXT, ");
        builder.append("serviceProviderReturnsPolicyPl TEXT, ");
        builder.append("serviceProviderNeedsSecreteCode INTEGER  ");
        builder.append(")");
        return builder.toString();
    }
}

/*
 * Returns the CREATE TABLE statement for SecretCodeTable, which stores a secret code and optional
 * data for each service provider.
 */
package com.welverex.database2;

public class SecretCodeTable {
    public static String createTableSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("SecretCodeTable (");
        builder.append("secretCodeIdColumn INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // UNIQUE allows at most one code row per provider, and the foreign key ties that row to
        // ServiceProviders.serviceProviderId.
        builder.append("secretCodeProviderId INTEGER NOT NULL UNIQUE,");
        builder.append("secretCodeSecretCode TEXT NOT NULL,");
        builder.append("secretDataColumn TEXT, ");
        // NOT NULL, so every insert must supply this INTEGER value.
        builder.append("secreteCodeWasCodeTyped INTEGER NOT NULL, ");
        builder.append("FOREIGN KEY (secretCodeProviderId) REFERENCES ServiceProviders (serviceProviderId) ");
        builder.append(")");
        return builder.toString();
    }
}

/*
 * Returns the CREATE TABLE statement for FavouriteSubservices, with one row per favourite link
 * into ServiceProvidersToServiceType.
 */
package com.welverex.database2;

public class FavouriteSubservicesTable {
    public static String createTableSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("FavouriteSubservices (");
        builder.append("favouriteId INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // UNIQUE lets each link be marked as a favourite at most once; a second insert of the same
        // id fails the constraint.
        builder.append("serviceproviderToSerivcesubId INTEGER NOT NULL UNIQUE, ");
        builder.append("FOREIGN KEY(serviceproviderToSerivcesubId) REFERENCES ServiceProvidersToServiceType(ServiceProvidersToServiceTypeIs) ");
        builder.append(")");
        return builder.toString();
    }
}

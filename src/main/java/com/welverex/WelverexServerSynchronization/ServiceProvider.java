/*
 * Carries one service provider record from the server: a name and description with Polish
 * variants, address and contact fields, a returns policy, links, a client-secret-code flag, and
 * the service types and sub-types it offers. The id, name, description and type lists are private
 * and set through the constructor or setters. The other fields are public, assigned directly and
 * read through getters. compareTo sorts providers by name, taking the Polish name when LocaleUtils
 * reports a Polish locale.
 */
package com.welverex.WelverexServerSynchronization;

import com.welverex.util.LocaleUtils;

import java.util.ArrayList;

/**
 * 
 * Klasa obsugująca odpowiedź z serwera dotyczącą providerów usług
 */
public class ServiceProvider implements Comparable<ServiceProvider> {
	private long id;
	private String name;
	private String description;
	private ArrayList<ServiceSubType> service_sub_types;
	private ArrayList<ServiceType> service_types;

	public String documents_email;
	public String country;
	public String description_pl;
	public String postal_code;
	public String name_pl;
	public String returns_policy;
	public String returns_policy_pl;
	public String street;
	public String support_email;
	public String support_phone;
	public String url;
	public String website_url;
	/**
	 * Read through needsClientSecretCode(); this class sets it only by direct assignment.
	 */
	public boolean needs_client_secret_code;

	public ServiceProvider(String name, String description, long id) {
		super();
		this.name = name;
		this.description = description;
		this.id = id;
	}

	/**
	 * Both names are uppercased before comparing, so the order ignores case. For example, "abc"
	 * against "ABD" compares "ABC" with "ABD" and gives a negative result. The locale is checked
	 * on every call, so a sort uses whichever name set is current while it runs.
	 */
	@Override
	public int compareTo(ServiceProvider serv) {
		if (LocaleUtils.isPolish()) {
			return getNamePl().toUpperCase().compareTo(
					serv.getNamePl().toUpperCase());
		} else {
			return getName().toUpperCase().compareTo(
					serv.getName().toUpperCase());
		}

	}

	public String getCountry() {
		return country;
	}

	public String getDescription() {
		return description;
	}

	public String getDescriptionPl() {
		return description_pl;
	}

	public String getEmailForDocuments() {
		return documents_email;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNamePl() {
		return name_pl;
	}

	public String getPostalCode() {
		return postal_code;
	}

	public String getReturnsPolicy() {
		return returns_policy;
	}

	public String getReturnsPolicyPl() {
		return returns_policy_pl;
	}

	public ArrayList<ServiceSubType> getService_sub_types() {
		return service_sub_types;
	}

	public ArrayList<ServiceType> getService_types() {
		return service_types;
	}

	public String getStreet() {
		return street;
	}

	public String getSupportEmail() {
		return support_email;
	}

	public String getSupportPhone() {
		return support_phone;
	}

	/**
	 * Returns url, a field kept apart from website_url, which getWebsiteUrl() returns.
	 */
	public String getWelverexUrl() {
		return url;
	}

	public String getWebsiteUrl() {
		return website_url;
	}

	public boolean needsClientSecretCode() {
		return needs_client_secret_code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setService_sub_types(
			ArrayList<ServiceSubType> service_sub_types) {
		this.service_sub_types = service_sub_types;
	}

	public void setService_types(ArrayList<ServiceType> service_types) {
		this.service_types = service_types;
	}

}

/*
 * Describes the second level of a two-level service structure. Each sub-type points to its parent
 * service type through service_type_id and carries a name and description in a default and a
 * Polish form, plus lang_in and lang_out strings. compareTo orders sub-types like ServiceProvider
 * does: by uppercased name_pl under a Polish locale, otherwise by name. Getters and setters expose
 * every field.
 */
package com.welverex.WelverexServerSynchronization;

import com.welverex.util.LocaleUtils;

/**
 * 
 * Klasa obsługująca 2-poziomową strukturę usług.
 */

public class ServiceSubType implements Comparable<ServiceSubType> {
	private long id;
	/**
	 * Id of the parent ServiceType; nothing here checks it against existing types.
	 */
	private long service_type_id;
	private String name;
	private String name_pl;
	private String description;
	private String description_pl;
	private String lang_in;
	private String lang_out;
	private String created_at; // czas stworzenia usługi
	private String updated_at; // czas aktualizacji na serwerze

	/**
	 * Leaves created_at and updated_at null; only their setters fill them.
	 */
	public ServiceSubType(long id, long service_type_id, String name,
			String name_pl, String description, String description_pl,
			String lang_in, String lang_out) {
		super();
		this.id = id;
		this.service_type_id = service_type_id;
		this.name = name;
		this.name_pl = name_pl;
		this.description = description;
		this.description_pl = description_pl;
		this.lang_in = lang_in;
		this.lang_out = lang_out;
	}

	/**
	 * Both names are uppercased first, so "alpha" and "Alpha" compare as equal (result 0). Which
	 * name is used is decided again on each call from LocaleUtils.isPolish().
	 */
	@Override
	public int compareTo(ServiceSubType sub) {
		if (LocaleUtils.isPolish()) {
			return getName_pl().toUpperCase().compareTo(
					sub.getName_pl().toUpperCase());
		} else {
			return getName().toUpperCase().compareTo(
					sub.getName().toUpperCase());
		}

	}

	public String getCreated_at() {
		return created_at;
	}

	public String getDescription() {
		return description;
	}

	public String getDescription_pl() {
		return description_pl;
	}

	public long getId() {
		return id;
	}

	public String getLang_in() {
		return lang_in;
	}

	public String getLang_out() {
		return lang_out;
	}

	public String getName() {
		return name;
	}

	public String getName_pl() {
		return name_pl;
	}

	public long getService_type_id() {
		return service_type_id;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDescription_pl(String description_pl) {
		this.description_pl = description_pl;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLang_in(String lang_in) {
		this.lang_in = lang_in;
	}

	public void setLang_out(String lang_out) {
		this.lang_out = lang_out;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setName_pl(String name_pl) {
		this.name_pl = name_pl;
	}

	public void setService_type_id(long service_type_id) {
		this.service_type_id = service_type_id;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

}

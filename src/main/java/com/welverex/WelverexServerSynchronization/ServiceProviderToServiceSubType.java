/*
 * Links one service provider to one service sub-type by their ids. It holds what belongs to that
 * pairing: a link, pricing, a response time and an extra description, the last three each with a
 * Polish variant. The ids come in through the constructor or setters, while the text fields are
 * public, assigned directly and read through getters.
 */
package com.welverex.WelverexServerSynchronization;

/**
 * Klasa obsługująca odpowiedź z serwera dotyczącą providerów i ich typów usług
 */
public class ServiceProviderToServiceSubType {
	private long id;
	private long service_provider_id;
	private long service_sub_type_id;

	public String url;
	public String pricing;
	public String pricing_pl;
	public String response_time;
	public String response_time_pl;
	public String additional_description;
	public String additional_description_pl;
	/**
	 * Arguments are the record id, then the provider id, then the sub-type id; since all three are
	 * plain longs, swapping them compiles without error.
	 */
	public ServiceProviderToServiceSubType(long id,
			long serviceProvider, long serviceSubType) {
		super();
		this.id = id;
		this.service_provider_id = serviceProvider;
		this.service_sub_type_id = serviceSubType;
	}

	public String getAdditionalDescription() {
		return additional_description;
	}

	public String getAdditionalDescriptionPl() {
		return additional_description_pl;
	}

	public long getId() {
		return id;
	}

	public String getPricing() {
		return pricing;
	}

	public String getPricingPl() {
		return pricing_pl;
	}

	public String getResponseTimePl() {
		return response_time_pl;
	}

	public String getResponseTime() {
		return response_time;
	}

	public long getServiceProviderId() {
		return service_provider_id;
	}

	public long getServiceSubTypeId() {
		return service_sub_type_id;
	}

	public String getWelverexUrl() {
		return url;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setServiceProviderId(long serviceProvider) {
		this.service_provider_id = serviceProvider;
	}

	public void setServiceSubTypeId(long serviceSubType) {
		this.service_sub_type_id = serviceSubType;
	}

}

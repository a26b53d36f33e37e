/*
 * Fluent builder for MailMessage: each setter writes one field of a single instance and returns
 * the builder for chaining. build returns that same instance, so setters called after build still
 * change the built message, and build called twice returns one object.
 */
package com.welverex.mail;

public class MailMessageBuilder {
	/**
	 * Created with the builder and never replaced; fields that are not set stay null or false.
	 */
	private MailMessage message = new MailMessage();

	public MailMessageBuilder setUser(String user) {
		message.user = user;
		return this;
	}

	public MailMessageBuilder setPassword(String password) {
		message.password = password;
		return this;
	}

	public MailMessageBuilder setFrom(String from) {
		message.from = from;
		return this;
	}

	public MailMessageBuilder setTo(String[] to) {
		message.to = to;
		return this;
	}

	public MailMessageBuilder setSubject(String subject) {
		message.subject = subject;
		return this;
	}

	public MailMessageBuilder setBody(String body) {
		message.body = body;
		return this;
	}

	public MailMessageBuilder setHost(String host) {
		message.host = host;
		return this;
	}

	public MailMessageBuilder setPort(String port) {
		message.port = port;
		return this;
	}

	public MailMessageBuilder setSocketFactoryPort(String socketFactoryPort) {
		message.socketFactoryPort = socketFactoryPort;
		return this;
	}

	public MailMessageBuilder setAuth(boolean auth) {
		message.auth = auth;
		return this;
	}

	public MailMessageBuilder setDebuggable(boolean debuggable) {
		message.debuggable = debuggable;
		return this;
	}

	public MailMessage build() {
		return message;
	}
}

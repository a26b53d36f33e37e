package com.welverex.mail;

/**
 * One mail and the SMTP account that sends it; built by MailMessageBuilder.
 */
public class MailMessage {
	String user;
	String password;
	String from;
	String[] to;
	String subject;
	String body;
	String host;
	String port;
	String socketFactoryPort;
	boolean auth;
	boolean debuggable;
}

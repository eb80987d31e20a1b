package com.norvevia.account;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

import norvevia.BaseMessage;

/**
 * Subclasses supply execute(). The body read and write do nothing here; subclasses override them
 * to write the request and read the reply. The dataInUrl, encrypted and name fields are set only
 * through the protected setters.
 */
public abstract class DataPacket extends BaseMessage {
	private boolean dataInUrl = false;
	private boolean encrypted = false;
	private String name;
	private byte[] payload = null;
	private boolean flagged = false;
	public abstract void execute();
	@Override
	public void writeBody(DataOutputStream outputstream) throws IOException, JSONException {
	}
	@Override
	public void readBody(DataInputStream inputstream) throws IOException, ParserConfigurationException, JSONException, SAXException, XmlPullParserException {
		//do nothing
	}
	protected final void setDataInUrl(boolean dataInUrl){
		this.dataInUrl = dataInUrl;
	}
	protected final void setEncrypted(boolean encrypted){
		this.encrypted = encrypted;
	}
	protected final void setName(String name){
		this.name = name;
	}
	public final boolean isDataInUrl(){
		return this.dataInUrl;
	}
	public final boolean isEncrypted(){
		return this.encrypted;
	}
	public final String getName(){
		return this.name;
	}
}

// Plain stand-in for the Umeng social SDK (request type of a social service).
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}

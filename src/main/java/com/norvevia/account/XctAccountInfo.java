/*
 * Exception carrying only a message, handed on to AccountException.
 */
package com.norvevia.account;

/**
 * 账户配置管理（账户保存、读取、删除）异常
 */
public final class  XctAccountInfo extends AccountException{
	
	public XctAccountInfo(String msg){
		super(msg);
	}
}

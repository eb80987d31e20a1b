// Plain stand-in for the Baidu location SDK's service mode (the code's obfuscated name "c").
package com.baidu.location;

public enum c {
	Immediat
}

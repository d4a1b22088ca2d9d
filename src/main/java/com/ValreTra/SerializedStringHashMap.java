/*
 * Wraps a String-keyed HashMap in a Serializable holder; the constructor keeps the given map
 * itself, not a copy.
 */
package com.ValreTra;

import java.io.Serializable;
import java.util.HashMap;

public class SerializedStringHashMap implements Serializable {
	private static final long serialVersionUID = 1L;
	public HashMap<java.lang.String, Object> data = new HashMap<String, Object>();
	
	public SerializedStringHashMap(HashMap<java.lang.String, Object> hashMap) {
		data = hashMap;
	}
}

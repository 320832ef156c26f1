/*
 * Wraps a list of JiangyuPicBO, and the setter keeps the caller's list as given.
 */
package com.oa.eastfirst.entity;

import java.util.List;

public class TianqiLeidaBO {
	List<JiangyuPicBO> info;

	public List<JiangyuPicBO> getInfo() {
		return info;
	}

	public void setInfo(List<JiangyuPicBO> info) {
		this.info = info;
	}
	
}

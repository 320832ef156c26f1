package com.oa.eastfirst.domain;

/**
 * The account service's answer to a password update: stat "0" is success, "101" a stale key,
 * anything else an error described by msg.
 */
public class UpdateInfo {
	private String stat;
	private String msg;

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "UpdateInfo [stat=" + stat + ", msg=" + msg + "]";
	}
}

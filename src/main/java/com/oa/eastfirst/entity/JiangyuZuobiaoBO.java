/*
 * Holds eight strings as four numbered pairs, jingdu1 to jingdu4 and weidu1 to weidu4. Each getter
 * and setter only stores and returns the text, and nothing parses or checks it.
 */
package com.oa.eastfirst.entity;

public class JiangyuZuobiaoBO {
	 /**
	  * The fields are package-private, so code in this package can read or write them without the
	  * accessors. Any field that is never set stays null.
	  */
	 String jingdu1;
	 
	 String jingdu2;
	 
	 String jingdu3;
	 
	 String jingdu4;
	 
	 String weidu1;
	 
	 String weidu2;
	 
	 String weidu3;

	 String weidu4;

	public String getJingdu1() {
		return jingdu1;
	}

	public void setJingdu1(String jingdu1) {
		this.jingdu1 = jingdu1;
	}


	public String getWeidu1() {
		return weidu1;
	}

	public void setWeidu1(String weidu1) {
		this.weidu1 = weidu1;
	}

	public String getJingdu2() {
		return jingdu2;
	}

	public void setJingdu2(String jingdu2) {
		this.jingdu2 = jingdu2;
	}

	public String getWeidu2() {
		return weidu2;
	}

	public void setWeidu2(String weidu2) {
		this.weidu2 = weidu2;
	}

	public String getJingdu3() {
		return jingdu3;
	}

	public void setJingdu3(String jingdu3) {
		this.jingdu3 = jingdu3;
	}

	public String getWeidu3() {
		return weidu3;
	}

	public void setWeidu3(String weidu3) {
		this.weidu3 = weidu3;
	}

	public String getJingdu4() {
		return jingdu4;
	}

	public void setJingdu4(String jingdu4) {
		this.jingdu4 = jingdu4;
	}

	public String getWeidu4() {
		return weidu4;
	}

	public void setWeidu4(String weidu4) {
		this.weidu4 = weidu4;
	}

}

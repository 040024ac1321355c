/*
 * Plain value holder that mirrors a TabGgcl row. The no-argument and three-argument constructors
 * set key to "0", tag to empty and priority to 0.
 */
package com.branovio.app.andoird.clean.space.ads.internal.db;

/**
 * 
 * @ClassName: GgclBean
 * @Description:数据库bean
 */
public class GgclBean {

	public String key;
	public String tag;
	public int position = 0;
	public int style = 0;
	public int partner = 0;
	public int priority = 0;

	public GgclBean() {
		this.key = "0";
		this.tag = "";
	}

	public GgclBean(int position, int partner, int style) {
		this.key = "0";
		this.tag = "";
		this.position = position;
		this.style = style;
		this.partner = partner;
		this.priority = 0;
	}

	/**
	 * A null row leaves key and tag null and every int at 0.
	 */
	public GgclBean(TabGgcl tGgcl) {
		if (tGgcl != null) {
			this.key = tGgcl.key;
			this.tag = tGgcl.tag;
			this.position = tGgcl.position;
			this.style = tGgcl.style;
			this.partner = tGgcl.partner;
			this.priority = tGgcl.priority;
		}
	}

}

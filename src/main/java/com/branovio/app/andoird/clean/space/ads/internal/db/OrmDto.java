/*
 * Serializable base class for ORM table rows; it adds no fields or behavior.
 */
package com.branovio.app.andoird.clean.space.ads.internal.db;

import java.io.Serializable;

/**
 * 
 *
 * @ClassName: OrmDto
 * @Description:ORM基类
 *
 */
public class OrmDto implements Serializable {

	private static final long serialVersionUID = 1L;

	public OrmDto() {
	}

}

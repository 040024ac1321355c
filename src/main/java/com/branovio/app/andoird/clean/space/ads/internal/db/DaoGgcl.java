/*
 * Reads and writes the tab_ggcl table through ORMLite's BaseDaoImpl, keyed by the string key
 * column. Rows are read back as GgclBean copies, and a GgclBean is written by converting it into a
 * TabGgcl. Each helper prints the stack trace of a caught exception and falls back to a default
 * result instead of throwing.
 */
package com.branovio.app.andoird.clean.space.ads.internal.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: DaoGgcl
 * @Description:数据库操作实现类
 */
public class DaoGgcl extends BaseDaoImpl<TabGgcl, String> {

	public DaoGgcl(ConnectionSource connectionSource,
			DatabaseTableConfig<TabGgcl> tabConfig) throws SQLException {
		super(connectionSource, tabConfig);
	}

	public DaoGgcl(ConnectionSource connectionSource, Class<TabGgcl> clazz) throws SQLException {
		super(connectionSource, clazz);
	}

	public DaoGgcl(Class<TabGgcl> clazz) throws SQLException {
		super(clazz);
	}

	/**
	 * Deletes every row, because the delete builder has no where clause. Returns the count
	 * removed, or 0 if the delete fails.
	 */
	public int delTabGgcl() {
		int count = 0;
		try {
			count = deleteBuilder().delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Returns the rows for one position, lowest priority value first. The reset in finally clears
	 * the builder's order and where clauses whether or not the query succeeds.
	 */
	public ArrayList<GgclBean> getGgclListByPriority(int position) {
		ArrayList<GgclBean> ggclList = new ArrayList<GgclBean>();
		QueryBuilder<TabGgcl, String> qb = null;
		try {
			qb = queryBuilder().orderBy(TabGgcl.FIELD_PRIORITY, true);
			qb.where().eq(TabGgcl.FIELD_POSITION, position);
			List<TabGgcl> tabList = qb.query();
			for (TabGgcl tabGgcl : tabList)
				ggclList.add(new GgclBean(tabGgcl));

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (qb != null)
				qb.reset();
		}
		return ggclList;
	}

	/**
	 * Returns the tag of the first row that matches all three columns, or null when none match or
	 * the query fails. Note that the arguments come in the order position, style, partner.
	 */
	public String getTag(int position, int style, int partner) {
		String tag = null;
		try {
			QueryBuilder<TabGgcl, String> qb = queryBuilder();
			qb.where().eq(TabGgcl.FIELD_POSITION, position).and()
					.eq(TabGgcl.FIELD_PARTNER, partner).and()
					.eq(TabGgcl.FIELD_STYLE, style);
			List<TabGgcl> tabs = qb.query();
			for (TabGgcl tab : tabs) {
				GgclBean gb = new GgclBean(tab);
				tag = gb.tag;
				break;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tag;
	}

	/**
	 * createOrUpdate matches on key. Two beans that keep the default key "0" therefore end up as
	 * one row, with the later one overwriting the first. A null bean is ignored.
	 */
	public void insert(GgclBean tab) {
		if (tab != null) {
			// 插入数据库
			try {
				createOrUpdate(new TabGgcl(tab));
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}

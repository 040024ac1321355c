/*
 * Desktop entry point that prints one line for each public field of AdPositionGroup. Each line
 * gives the position name and the ordered partner_style pairs of the beans stored for that
 * position. Field values are read statically and used as Integer keys into the map returned by
 * getData.
 */
package com.branovio.app.andoird.clean.space.ads.internal.db;

import com.branovio.app.andoird.clean.space.ads.external.adconfig.AdPositionGroup;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdReporter;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class PrintNetCl {

	public static void main(String[] args) throws IllegalAccessException {
		printServerStrategy();
	}

	private static void printServerStrategy() throws IllegalAccessException {

		Map<Integer, List<GgclBean>> beansByPosition = getData();

		Class<?> positionClass = AdPositionGroup.class;

		Field[] fields = positionClass.getFields();
		for (Field f : fields) {
			// get(null) reads a static field. A null value only prints the field name before
			// moving on.
			Object adPosition = f.get(null);
			if (adPosition == null) {
				System.out.println("field name:" + f.getName());
				continue;
			}

			List<GgclBean> ggclBeans = beansByPosition.get((int) adPosition);

			StringBuilder sb = new StringBuilder();
			sb.append("position:").append(AdReporter.getPositionName((int) adPosition));
			sb.append(" order:");
			// Each bean appends a slash, its network name, an underscore and its type name, in
			// list order.
			for (GgclBean gb : ggclBeans) {
				sb.append("/");
				sb.append(AdReporter.getNetworkName(gb.partner));
				sb.append("_");
				sb.append(AdReporter.getTypeName(gb.style));
			}
			System.out.println(sb.toString());

		}
	}

	private static Map<Integer, List<GgclBean>> getData() {
		return null;
	}

}

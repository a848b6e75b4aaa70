/* Stand-in for the web framework. */
package jp.oarts.pirka.core.win;

import java.beans.*;
import java.util.*;

import jp.oarts.pirka.core.kernel.FieldMap;
import jp.oarts.pirka.core.util.check.Checker;

/** A page: its values and its checks. */
public class PirkaWindow implements java.io.Serializable {
	private final FieldMap fieldMap = new FieldMap();
	/** Per field, in order: the message and the checkers of each addCheck. */
	private final Map<String, List<Object[]>> checks = new LinkedHashMap<>();
	private boolean errorCheckReturner;

	public FieldMap getFieldMap() { return fieldMap; }
	public void addErrorCheckReturner() { errorCheckReturner = true; }

	public void addCheck(String field, String message, Checker[] checkers) {
		checks.computeIfAbsent(field, k -> new ArrayList<>()).add(new Object[] {message, checkers});
	}

	/** Rows "official name：message" in loop "error", a field's first failure each; false stops the button. */
	public boolean check() {
		checks.forEach((field, list) -> list.stream()
			.filter(c -> !Arrays.stream((Checker[]) c[1]).allMatch(k -> k.check(fieldMap.getValue(field))))
			.findFirst().ifPresent(c -> {
				FieldMap row = new FieldMap();
				row.setValue("message", fieldMap.getOfficialFieldName(field) + "：" + c[0]);
				fieldMap.getLoop("error").add(row);
			}));
		return !errorCheckReturner || fieldMap.getFieldMapSize("error") == 0;
	}

	/** Called before every draw. */
	public void preDraw() {
	}

	public void setBean(Object bean) {
		copy(bean, fieldMap, false);
	}

	public void getBean(Object bean) {
		copy(bean, fieldMap, true);
	}

	public void setBeanList(List<?> list, FieldMap map, String loop) {
		for (Object bean : list) {
			FieldMap row = new FieldMap();
			copy(bean, row, false);
			map.getLoop(loop).add(row);
		}
	}

	/** Bean getters to values as text, or values to the bean's String setters. */
	private static void copy(Object bean, FieldMap map, boolean toBean) {
		try {
			for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors()) {
				if (!toBean) {
					map.setValue(p.getName(), Objects.toString(p.getReadMethod().invoke(bean), ""));
				} else if (p.getPropertyType() == String.class) {
					p.getWriteMethod().invoke(bean, map.getValue(p.getName()));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

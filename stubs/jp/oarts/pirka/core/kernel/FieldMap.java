/* Stand-in for the web framework. */
package jp.oarts.pirka.core.kernel;

import java.util.*;

/** The values of a page by field name, its loops of rows, auto checks and official names. */
public class FieldMap implements java.io.Serializable {
	private final Map<String, String> values = new HashMap<>();
	private final Map<String, List<FieldMap>> loops = new HashMap<>();
	private final Map<String, Boolean> autoCheck = new HashMap<>();
	private final Map<String, String> officialNames = new HashMap<>();

	public void setAutoCheck(String button, boolean check) { autoCheck.put(button, check); }
	public boolean isAutoCheck(String button) { return autoCheck.getOrDefault(button, true); }
	public void setOfficialFieldName(String field, String name) { officialNames.put(field, name); }
	public String getOfficialFieldName(String field) { return officialNames.getOrDefault(field, field); }
	public String getValue(String field) { return values.getOrDefault(field, ""); }
	public void setValue(String field, String value) { values.put(field, value); }
	public boolean getValueBoolean(String field) { return Boolean.parseBoolean(getValue(field)); }
	public long getValueLong(String field) { return Long.parseLong(getValue(field)); }
	public List<FieldMap> getLoop(String loop) { return loops.computeIfAbsent(loop, k -> new ArrayList<>()); }
	public int getFieldMapSize(String loop) { return getLoop(loop).size(); }
	public FieldMap getFieldMap(String loop, int index) { return getLoop(loop).get(index); }
	public void clearFieldMap(String loop) { getLoop(loop).clear(); }

	/** Replaces values and rows with the posted ones; "NAME.i.x" is field x of row i of loop NAME. */
	public void setPosted(Map<String, String> posted) {
		values.clear();
		loops.clear();
		posted.forEach((name, value) -> {
			String[] key = name.split("\\.", 3);
			if (key.length < 3) {
				values.put(name, value);
				return;
			}
			List<FieldMap> rows = getLoop(key[0]);
			int row = Integer.parseInt(key[1]);
			while (rows.size() <= row) {
				rows.add(new FieldMap());
			}
			rows.get(row).values.put(key[2], value);
		});
	}
}

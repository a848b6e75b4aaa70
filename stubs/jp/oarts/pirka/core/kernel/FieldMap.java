/* Stand-in for the web framework, written from this program's calls alone. */
package jp.oarts.pirka.core.kernel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The values of one page by field name, its loops of rows, auto check and official names. */
public class FieldMap implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Map<String, String> values = new HashMap<String, String>();
    private final Map<String, List<FieldMap>> loops = new HashMap<String, List<FieldMap>>();
    private final Map<String, Boolean> autoCheck = new HashMap<String, Boolean>();
    private final Map<String, String> officialNames = new HashMap<String, String>();

    public void setAutoCheck(final String button, final boolean check) {
        autoCheck.put(button, check);
    }

    public boolean isAutoCheck(final String button) {
        return autoCheck.getOrDefault(button, true);
    }

    public void setOfficialFieldName(final String field, final String name) {
        officialNames.put(field, name);
    }

    public String getOfficialFieldName(final String field) {
        return officialNames.getOrDefault(field, field);
    }

    public String getValue(final String field) {
        return values.getOrDefault(field, "");
    }

    public void setValue(final String field, final String value) {
        values.put(field, value);
    }

    public boolean getValueBoolean(final String field) {
        return Boolean.parseBoolean(getValue(field));
    }

    public long getValueLong(final String field) {
        return Long.parseLong(getValue(field));
    }

    public List<FieldMap> getLoop(final String loop) {
        return loops.computeIfAbsent(loop, k -> new ArrayList<FieldMap>());
    }

    public int getFieldMapSize(final String loop) {
        return getLoop(loop).size();
    }

    public FieldMap getFieldMap(final String loop, final int index) {
        return getLoop(loop).get(index);
    }

    public void clearFieldMap(final String loop) {
        getLoop(loop).clear();
    }

    /** Replaces values and rows with posted ones; "NAME.i.x" is field x of row i of loop NAME. */
    public void setPosted(final Map<String, String> posted) {
        values.clear();
        loops.clear();
        for (Map.Entry<String, String> e : posted.entrySet()) {
            String[] key = e.getKey().split("\\.", 3);
            if (key.length < 3) {
                values.put(e.getKey(), e.getValue());
                continue;
            }
            List<FieldMap> rows = getLoop(key[0]);
            while (rows.size() <= Integer.parseInt(key[1])) {
                rows.add(new FieldMap());
            }
            rows.get(Integer.parseInt(key[1])).values.put(key[2], e.getValue());
        }
    }
}

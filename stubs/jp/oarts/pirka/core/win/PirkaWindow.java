/* Stand-in for the web framework, written from this program's calls alone. */
package jp.oarts.pirka.core.win;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.oarts.pirka.core.kernel.FieldMap;
import jp.oarts.pirka.core.util.check.Checker;

/** A page: its values, its checks, and the bean copies. */
public class PirkaWindow implements Serializable {
    private static final long serialVersionUID = 1L;
    private final FieldMap fieldMap = new FieldMap();
    /** Per field, in order: the message and the checkers of each addCheck. */
    private final Map<String, List<Object[]>> checks = new LinkedHashMap<String, List<Object[]>>();
    private boolean errorCheckReturner;

    public FieldMap getFieldMap() {
        return fieldMap;
    }

    public void addCheck(final String field, final String message, final Checker[] checkers) {
        checks.computeIfAbsent(field, k -> new ArrayList<Object[]>()).add(new Object[] {message, checkers});
    }

    public void addErrorCheckReturner() {
        errorCheckReturner = true;
    }

    public boolean isErrorCheckReturner() {
        return errorCheckReturner;
    }

    /** Runs the checks; each field stops at its first failure. Returns "official name：message" lines. */
    public List<String> check() {
        List<String> errors = new ArrayList<String>();
        for (Map.Entry<String, List<Object[]>> e : checks.entrySet()) {
            checkField:
            for (Object[] check : e.getValue()) {
                for (Checker checker : (Checker[]) check[1]) {
                    if (!checker.check(fieldMap.getValue(e.getKey()))) {
                        errors.add(fieldMap.getOfficialFieldName(e.getKey()) + "：" + check[0]);
                        break checkField;
                    }
                }
            }
        }
        return errors;
    }

    /** Called before every draw. */
    public void preDraw() {
    }

    public void setBean(final Object bean) {
        copyFrom(bean, fieldMap);
    }

    /** Copies the values into the bean's String setters. */
    public void getBean(final Object bean) {
        try {
            for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                if (p.getWriteMethod() != null && p.getPropertyType() == String.class) {
                    p.getWriteMethod().invoke(bean, fieldMap.getValue(p.getName()));
                }
            }
        } catch (ReflectiveOperationException | java.beans.IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setBeanList(final List<?> list, final FieldMap map, final String loop) {
        for (Object bean : list) {
            FieldMap row = new FieldMap();
            copyFrom(bean, row);
            map.getLoop(loop).add(row);
        }
    }

    /** Copies the bean's getters into the map as text. */
    private static void copyFrom(final Object bean, final FieldMap map) {
        try {
            for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                Object value = p.getReadMethod() == null ? null : p.getReadMethod().invoke(bean);
                map.setValue(p.getName(), value == null ? "" : value.toString());
            }
        } catch (ReflectiveOperationException | java.beans.IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Lists every stored Address as a row of the repeating "loop" field group and acts on the rows
 * whose checkbox is ticked. reload queries all Address records, fills the loop from them and
 * rebuilds dataMap keyed by id. preDraw calls reload before each draw, so edit and delete resolve
 * ticked row ids against the records most recently shown. edit opens a form for one ticked record,
 * while delete removes every ticked record from the datastore.
 */
package sample;

import java.util.HashMap;
import java.util.List;

import javax.jdo.PersistenceManager;

import jp.oarts.pirka.core.kernel.FieldMap;
import jp.oarts.pirka.core.win.PirkaWindow;

/**
 * 住所録一覧ページ。初期ページにする。
 */
public class AddressBookList extends PirkaWindow {
	private static final long serialVersionUID = 8675369191747578781L;

    /** 表示データ用Map。 */
	private HashMap<Long, Address> dataMap = new HashMap<Long, Address>();
	
	/**
	 * データ用Map再構築。
	 * @param list 対象のリスト
	 */
	private void renewDataMap(final List<Address> list) {
		// Cleared first so ids from an earlier load no longer resolve to records.
		dataMap.clear();
		
		for (int i = 0; i < list.size(); i++) {
			Address address = list.get(i);
			dataMap.put(address.getId(), address);
		}
	}
	
	public void preDraw() {
		reload();
	}
	
	/**
	 * 新規作成
	 * @return 新規作成のPirkaWindow
	 */
	public PirkaWindow add() {
		return new NewAddressBook(null);
	}
	
	/**
	 * 選択された住所録を編集。
	 * @return 編集用のPirkaWindow
	 */
	public PirkaWindow edit() {
		PirkaWindow result = null;
		FieldMap map = getFieldMap();
		
		// Stops at the first ticked row whose id is in dataMap, so only one record is edited; with
		// no such row the method returns null.
		for (int ii = 0; ii < map.getFieldMapSize("loop"); ii++) {
			FieldMap line = map.getFieldMap("loop", ii);
			if (line.getValueBoolean("checkbox")) {
				Address target = dataMap.get(line.getValueLong("id"));
				if (target != null) {
					result = new NewAddressBook(target);
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 選択された住所録を削除。
	 */
	public void delete() {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		FieldMap map = getFieldMap();
		
		try {
			for (int ii = 0; ii < map.getFieldMapSize("loop"); ii++) {
				FieldMap line = map.getFieldMap("loop", ii);
				if (line.getValueBoolean("checkbox")) {
					Address target = dataMap.get(line.getValueLong("id"));
					if (target != null) {
						// The record is fetched again by id through this manager because target
						// came from the manager closed in reload.
						pm.deletePersistent(pm.getObjectById(Address.class, target.getId()));
					}
				}
			}
		} finally {
            pm.close();
        }
	}
	
	/**
	 * リロードを行う。
	 */
	public void reload() {
		FieldMap map = getFieldMap();
		// Emptied before the query so that an empty result leaves the page with no rows.
		map.clearFieldMap("loop");
		
		PersistenceManager pm = PMF.get().getPersistenceManager();
        // Makes the queried objects detached, so they can still be read through dataMap after the
        // manager is closed below.
        pm.setDetachAllOnCommit(true);
        
        try {
            String query = "select from " + Address.class.getName();
            @SuppressWarnings("unchecked")
			List<Address> list = (List<Address>)pm.newQuery(query).execute();
            
            if (!list.isEmpty()) {
            	renewDataMap(list);
            	setBeanList(list, map, "loop");
            }

        } finally {
        	pm.close();
        }
	}
}

/*
 * Form for creating or editing one Address. The constructor registers the input checks for each
 * field. When it is given a record, it copies that record's values into the form and keeps the
 * record so save can reuse its id. save copies the form values into a fresh Address, stamps the
 * current time and persists it, overwriting the kept record's key when editing. Both save and
 * cancel return null, and cancel is excluded from automatic checking.
 */
package sample;

import java.util.Date;

import javax.jdo.PersistenceManager;

import jp.oarts.pirka.core.kernel.FieldMap;
import jp.oarts.pirka.core.util.check.Checker;
import jp.oarts.pirka.core.util.check.PirkaChecker;
import jp.oarts.pirka.core.util.check.PirkaCheckerLength;
import jp.oarts.pirka.core.util.check.PirkaCheckerString;
import jp.oarts.pirka.core.util.check.PirkaCheckerStringChars;
import jp.oarts.pirka.core.util.check.PirkaCheckerStringCharsIF;
import jp.oarts.pirka.core.win.PirkaWindow;

/**
 * 住所録登録フォーム。
 * 
 */
public class NewAddressBook extends PirkaWindow {
	private static final long serialVersionUID = -2644970642285180951L;
	
    /** ひらがなチェック用文字列。 */
    private static final String ZENKAKU_KANA =
        "あいうえおかきくけこさしすせそたちつてとなにぬねの" +
        "はひふへほまみむめもやゆよらりるれろわをんがぎぐげご" +
        "ざじずぜぞだぢづでどばびぶべぼぱぴぷぺぽ" +
        "ぁぃぅぇぉっゃゅょー－。";
    
    /** 電話番号チェック用文字列。 */
    private static final String PHONE_STRING = "0123456789-";
    
    /** 編集時に使用するレコード。null の場合は新規登録。 */
    private Address address;
	
    /**
     * コンストラクタ。
     * @param address 編集時に使用するレコード。null の場合は新規登録。
     */
    public NewAddressBook(final Address address) {
        // Checks are registered on every construction, for both new and edit forms.
        setCheck(); // チェック文字列設定
        
        // 編集時用データ
        if (address != null) {
            this.address = address;
            setBean(address);
        }
    }
    
    /**
     * チェック文字列設定。
     */
    private void setCheck() {
        FieldMap field = getFieldMap();
        
        field.setAutoCheck("cancel", false); // cancelボタンは値チェックをしない

        field.setOfficialFieldName("lastNameFurigana", "ふりがな（姓）");
        field.setOfficialFieldName("firstNameFurigana", "ふりがな（名）");
        field.setOfficialFieldName("lastName", "氏名（姓）");
        field.setOfficialFieldName("firstName", "氏名（名）");
        field.setOfficialFieldName("mail", "メールアドレス");
        field.setOfficialFieldName("phone", "会社電話番号");
        field.setOfficialFieldName("mobilePhone", "携帯電話番号");
        
        // 姓フリガナ
        addCheck("lastNameFurigana", "必須項目です。", new Checker[] {
            PirkaChecker.required // 必須入力
        });
        // The required check and the character check are separate calls, so each failure shows its
        // own message.
        addCheck("lastNameFurigana", "全角ひらがなで入力してください。", new Checker[] {
            new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {
                new PirkaCheckerStringChars(ZENKAKU_KANA) // ひらがなOK
            })
        });
        
        // 名フリガナ
        addCheck("firstNameFurigana", "必須項目です。", new Checker[] {
            PirkaChecker.required // 必須入力
        });
        addCheck("firstNameFurigana", "全角ひらがなで入力してください。", new Checker[] {
            new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {
                new PirkaCheckerStringChars(ZENKAKU_KANA) // ひらがなOK
            })
        });

        // 姓名
        addCheck("lastName", "必須項目です。", new Checker[] {
            PirkaChecker.required // 必須入力
        });
        
        // 名前
        addCheck("firstName", "必須項目です。", new Checker[] {
            PirkaChecker.required // 必須入力
        });

        // メールアドレス
        addCheck("mail", "必須項目です。", new Checker[] {
            PirkaChecker.required // 必須入力
        });
        // Only the characters allowed by the MAIL set are accepted; the address format itself is
        // not checked here.
        addCheck("mail", "メールアドレスで使える文字を入力してください。", new Checker[] {
            new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {
                PirkaCheckerStringChars.MAIL // メール使用可能文字
            })
        });

        // 電話番号
        addCheck("phone", "必須項目です。", new Checker[] {
            PirkaChecker.required // 必須入力
        });
        // Accepts only digits and hyphens, so a value such as "03 1234" with a space is rejected
        // with this message.
        addCheck("phone", "半角数字とハイフンで入力してください。", new Checker[] {
            new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {
                new PirkaCheckerStringChars(PHONE_STRING) // 電話番号用文字のみ
            })
        });
        // Allowed length is 9 to 12; for example "0312345678" has 10 characters and passes, while
        // "0312345" has 7 and fails.
        addCheck("phone", "９～１２桁の範囲で入力してください。", new Checker[] {
            new PirkaCheckerLength(PirkaCheckerLength.RANGE, new int[] {9, 12}) // ９から１２桁
        });

        // 携帯電話番号
        addCheck("mobilePhone", "半角数字とハイフンで入力してください。", new Checker[] {
            new PirkaCheckerString(new PirkaCheckerStringCharsIF[] {
                new PirkaCheckerStringChars(PHONE_STRING) // 電話番号用文字のみ
            })
        });
        // Allowed length is 11 to 13; for example "09012345678" has 11 characters and is the
        // shortest accepted.
        addCheck("mobilePhone", "１１～１３桁の範囲で入力してください。", new Checker[] {
            new PirkaCheckerLength(PirkaCheckerLength.RANGE, new int[] {11, 13}) // １１から１３桁
        });
        
        addErrorCheckReturner();
    }
    
	/**
	 * 登録ボタン。
	 * @return 常に null
	 */
	public PirkaWindow save() {
		Address newAddress = new Address();
        // Form values go into a new object rather than the kept record, so the record passed to
        // the constructor is never modified.
        getBean(newAddress);
        
        PersistenceManager pm = PMF.get().getPersistenceManager();
        
        try {
            // The timestamp is replaced on every save, so an edit records the time of the edit.
            newAddress.setTimestamp(new Date(System.currentTimeMillis()));
        
            // address is non-null only when the form was opened for editing; copying its id makes
            // the write target that existing key instead of a new one.
            if (address != null) {
            	// 既存データ編集
            	newAddress.setId(address.getId()); // 新データに既存キーを設定
            	pm.makePersistent(newAddress); // 既存データを上書き
            } else {
		        // 新規作成
		        pm.makePersistent(newAddress);
	        }
        } finally {
            pm.close();
        }

        return null;
	}
	
	/**
	 * キャンセルボタン。
	 * @return 常に null
	 */
	public PirkaWindow cancel() {
		return null;
	}
}

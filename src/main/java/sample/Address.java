/*
 * Holds one address-book entry as a JDO persistence-capable bean: a generated id, a timestamp and
 * seven text fields for the furigana and written forms of the last and first names, the mail
 * address, the phone and the mobile phone. Each field is reached only through its own getter and
 * setter pair, which store and return the value with no checks or conversion.
 */
package sample;

import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/** 住所録の1件。 */
@PersistenceCapable
public class Address {
	/**
	 * The datastore assigns the id with its identity strategy when the object is persisted, so it
	 * stays null until then; AppTest reads it right after makePersistent.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	private Date timestamp;
	private String lastNameFurigana;
	private String firstNameFurigana;
	private String lastName;
	private String firstName;
	private String mail;
	private String phone;
	private String mobilePhone;

	public Long getId() { return id; }
	public void setId(final Long id) { this.id = id; }
	public Date getTimestamp() { return timestamp; }
	public void setTimestamp(final Date timestamp) { this.timestamp = timestamp; }
	public String getLastNameFurigana() { return lastNameFurigana; }
	public void setLastNameFurigana(final String value) { lastNameFurigana = value; }
	public String getFirstNameFurigana() { return firstNameFurigana; }
	public void setFirstNameFurigana(final String value) { firstNameFurigana = value; }
	public String getLastName() { return lastName; }
	public void setLastName(final String value) { lastName = value; }
	public String getFirstName() { return firstName; }
	public void setFirstName(final String value) { firstName = value; }
	public String getMail() { return mail; }
	public void setMail(final String value) { mail = value; }
	public String getPhone() { return phone; }
	public void setPhone(final String value) { phone = value; }
	public String getMobilePhone() { return mobilePhone; }
	public void setMobilePhone(final String value) { mobilePhone = value; }
}

/*
 * Opens one SQLite database through a helper built on CCPAppManager's context, and maps ECContacts
 * to and from its contacts table, keyed by account. IMessageSqlManager writes rows through
 * getDatabase and toValues; getContact reads them back for the chat screens.
 */
package com.yuntongxun.ecdemo.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

/** The chat contacts, kept in SQLite in the context that CCPAppManager holds. */
public class ContactSqlManager {
	static final String TABLE = "contacts";
	private static SQLiteOpenHelper sHelper;
	private static Context sHelperContext;

	static synchronized SQLiteDatabase getDatabase() {
		Context context = CCPAppManager.getContext();
		// The helper is rebuilt when CCPAppManager holds a different context. The method is
		// synchronized, so concurrent callers never build two helpers.
		if (sHelper == null || sHelperContext != context) {
			sHelperContext = context;
			sHelper = new SQLiteOpenHelper(context, "ecdemo_contacts.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// Runs only when the database file is first created. Version 1 with an empty
					// onUpgrade means the schema here is the only one.
					db.execSQL("CREATE TABLE " + TABLE + " (contact_id TEXT PRIMARY KEY, username TEXT,"
							+ " remark TEXT, mojie_id INTEGER, vip INTEGER)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return sHelper.getWritableDatabase();
	}

	static ContentValues toValues(ECContacts contact) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contact.getContactid());
		values.put("username", contact.getNickname());
		// remark is the column IMessageSqlManager fills with the head URL.
		values.put("remark", contact.getRemark());
		values.put("mojie_id", contact.getMojieId());
		values.put("vip", contact.getVip());
		return values;
	}

	/** The contact with this account, or null. */
	public static ECContacts getContact(String account) {
		Cursor cursor = getDatabase().query(TABLE, null, "contact_id = ?", new String[] { account }, null, null, null);
		try {
			// No row for the account gives null. The finally block closes the cursor on this early
			// return too.
			if (!cursor.moveToFirst()) {
				return null;
			}
			ECContacts contact = new ECContacts(account);
			contact.setNickname(cursor.getString(cursor.getColumnIndexOrThrow("username")));
			contact.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
			contact.setMojieId(cursor.getInt(cursor.getColumnIndexOrThrow("mojie_id")));
			contact.setVip(cursor.getInt(cursor.getColumnIndexOrThrow("vip")));
			return contact;
		} finally {
			cursor.close();
		}
	}

	/** Stores the contact's nickname, head URL, id and VIP grade. */
	public static void updateContactPhoto(ECContacts contact) {
		// An update touches existing rows only; for an account with no row nothing is stored.
		getDatabase().update(TABLE, toValues(contact), "contact_id = ?", new String[] { contact.getContactid() });
	}
}

package com.yuntongxun.ecdemo.storage;

import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecdemo.ui.contact.ECContacts;

/** The chat's store of the people messages come from and go to. */
public class IMessageSqlManager {

	/** Inserts the contact for this account, or replaces the one stored. */
	public static void checkContact(String account, String nickname, String headUrl, int mojieId, int vip) {
		ECContacts contact = new ECContacts(account);
		contact.setNickname(nickname);
		contact.setRemark(headUrl);
		contact.setMojieId(mojieId);
		contact.setVip(vip);
		ContactSqlManager.getDatabase().insertWithOnConflict(ContactSqlManager.TABLE, null,
				ContactSqlManager.toValues(contact), SQLiteDatabase.CONFLICT_REPLACE);
	}
}

/*
 * Stores users in two SQLite tables: users holds an auto-numbered id and the registration time in
 * milliseconds, and user_details holds name-value rows pointing at a user's id. Every method opens
 * the file, creates missing tables and closes it again, so no connection is kept between calls.
 */
package app.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.Date;

import app.access.DatabasePathType;
import app.form.PropertyEntry;
import app.form.UserAccount;
import app.form.UserAccountList;

/**
 * The users added on this device, kept in an SQLite database: in the app's database folder, or
 * for a top-level location in a folder named after the app at the top of the shared storage.
 */
public class UsersDatabase {

    private static final String NAME = "users.db";

    private final File file;

    public UsersDatabase(Context context, DatabasePathType location) {
        if (location == DatabasePathType.TOP_LEVEL) {
            // Example: package p gives the file p/users.db under the shared storage root.
            file = new File(new File(Environment.getExternalStorageDirectory(), context.getPackageName()), NAME);
        } else {
            file = context.getDatabasePath(NAME);
        }
    }

    private SQLiteDatabase open() {
        // The folder may not exist yet, as for the top-level location on first use; mkdirs creates
        // it.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // AUTOINCREMENT never reuses ids, so ordering by id gives the order users were added.
        db.execSQL("CREATE TABLE IF NOT EXISTS users (id INTEGER PRIMARY KEY AUTOINCREMENT, registered INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_details (user_id INTEGER, name TEXT, value TEXT)");
        return db;
    }

    /**
     * Keeps the user with its registration date and details, and gives it the new row's id.
     */
    public void addUser(UserAccount user) {
        try (SQLiteDatabase db = open()) {
            ContentValues values = new ContentValues();
            // Stored as epoch milliseconds; getUsers turns it back into a Date.
            values.put("registered", user.getRegistrationDate().getTime());
            // The details are written after the user row because they need its id; each insert is
            // separate, not one transaction.
            long id = db.insert("users", null, values);
            for (PropertyEntry detail : user.getDetails()) {
                values = new ContentValues();
                values.put("user_id", id);
                values.put("name", detail.getName());
                values.put("value", detail.getValue());
                db.insert("user_details", null, values);
            }
            user.setUserId(Long.toString(id));
        }
    }

    /**
     * The kept users in the order they were added, each with its details in their order.
     */
    public UserAccountList getUsers() {
        UserAccountList users = new UserAccountList();
        try (SQLiteDatabase db = open();
             Cursor rows = db.rawQuery("SELECT id, registered FROM users ORDER BY id", null)) {
            while (rows.moveToNext()) {
                UserAccount user = users.addUserAccount();
                user.setUserId(rows.getString(0));
                user.setRegistrationDate(new Date(rows.getLong(1)));
                // One query per user; ORDER BY rowid returns the details in the order addUser
                // inserted them.
                try (Cursor details = db.rawQuery("SELECT name, value FROM user_details WHERE user_id = ? ORDER BY rowid",
                        new String[] {user.getUserId()})) {
                    while (details.moveToNext()) {
                        user.addDetail(details.getString(0), details.getString(1));
                    }
                }
            }
        }
        return users;
    }
}

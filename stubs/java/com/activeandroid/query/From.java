// Stand-in for ActiveAndroid (not served): the table and WHERE clause of a select or delete. The clause's
// values are bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> table;
    private final boolean delete;
    private String where;
    private final List<String> arguments = new ArrayList<>();

    From(Class<? extends Model> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where = clause;
        for (Object arg : args) {
            arguments.add(String.valueOf(arg));
        }
        return this;
    }

    /** The rows selected; a delete returns none. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String name = ActiveAndroid.table(table);
        SQLiteDatabase database = ActiveAndroid.database();
        String[] args = arguments.toArray(new String[0]);
        List<T> rows = new ArrayList<>();
        if (delete) {
            database.delete(name, where, args);
            return rows;
        }
        try (Cursor cursor = database.query(name, null, where, args, null, null, "Id")) {
            while (cursor.moveToNext()) {
                rows.add(Model.load((Class<T>) table, cursor));
            }
        }
        return rows;
    }
}

/*
 * Stand-in for LitePal's LitePalSupport (org.litepal): save inserts the model's fields as a new row
 * or updates its row, delete removes it. Fields are String or boolean.
 */
package org.litepal;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LitePalSupport {

    private long id;

    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static String columnName(Field field) {
        return field.getName().toLowerCase(Locale.ROOT);
    }

    void read(Cursor cursor) throws IllegalAccessException {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        for (Field field : columns(getClass())) {
            int index = cursor.getColumnIndexOrThrow(columnName(field));
            if (field.getType() == boolean.class) {
                field.setBoolean(this, cursor.getInt(index) == 1);
            } else {
                field.set(this, cursor.getString(index));
            }
        }
    }

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                if (field.getType() == boolean.class) {
                    values.put(columnName(field), field.getBoolean(this) ? 1 : 0);
                } else {
                    // Other field types throw here; LitePal's save catches errors and returns
                    // false.
                    values.put(columnName(field), (String) field.get(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = getClass().getSimpleName();
        if (id > 0) {
            return LitePal.getDatabase(getClass()).update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        id = LitePal.getDatabase(getClass()).insert(table, null, values);
        return id > 0;
    }

    public int delete() {
        // The id stays after delete here, so a later save updates no row and returns false;
        // LitePal clears it so save inserts again.
        return LitePal.getDatabase(getClass()).delete(getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }
}

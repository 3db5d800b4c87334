/*
 * Opens the prendas database at schema version 2, creating the table on first use. Every caller
 * here passes db_prendas as the file name.
 */
package com.velvelin.washapp.utilidades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class DBHelper extends SQLiteOpenHelper {
    private static final int version = 2;

    public DBHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Utilidades.CREAR_TABLA_PRENDA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs on any upgrade whatever oldVersion is. It adds the usos column, and existing rows
        // get 0.
        db.execSQL("ALTER TABLE prendas ADD usos INTEGER DEFAULT 0");
    }
}

/*
 * Reuses the new-garment screen to edit an existing row. After the parent builds the views, it
 * loads the name and photo of the row with the given id into them. It also replaces the parent's
 * insert with an UPDATE of that same id, so the parent's save button and validation work
 * unchanged.
 */
package com.velvelin.washapp;

import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_ID;
import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_IMAGEN;
import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_NOMBRE;
import static com.velvelin.washapp.utilidades.Utilidades.TABLA_PRENDAS;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.velvelin.washapp.utilidades.DBHelper;

/**
 * Edits the name and photo of the garment whose id comes in the extra "id".
 */
public class EditarPrendaActivity extends NuevaPrendaActivity {
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because nombre and imagen are only found in the parent's onCreate.
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra("id", 0);

        SQLiteDatabase db = new DBHelper(this, "db_prendas", null).getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT " + CAMPO_NOMBRE + ", " + CAMPO_IMAGEN + " FROM " + TABLA_PRENDAS + " WHERE " + CAMPO_ID + " = ?", new String[]{String.valueOf(id)});
        cur.moveToFirst();
        nombre.setText(cur.getString(0));
        byte[] bytes = cur.getBlob(1);
        // Setting foto here lets the parent's save check pass even when no new photo is taken, so
        // the stored photo is written back as PNG.
        foto = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        imagen.setImageBitmap(foto);
        cur.close();
        db.close();
    }

    @Override
    protected void guardar(SQLiteDatabase db, String nombre, byte[] bytes) {
        // Only nombre and imagen change, so lugar and usos keep their stored values.
        db.execSQL("UPDATE " + TABLA_PRENDAS + " SET " + CAMPO_NOMBRE + " = ?, " + CAMPO_IMAGEN + " = ? WHERE " + CAMPO_ID + " = ?", new Object[]{nombre, bytes, id});
    }
}

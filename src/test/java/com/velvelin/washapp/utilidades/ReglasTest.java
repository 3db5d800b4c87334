/*
 * Checks that DBHelper upgrades a version 1 database lacking the usos column, and that
 * Utilidades.redimensionar only shrinks bitmaps larger than the limit.
 */
package com.velvelin.washapp.utilidades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReglasTest {

    @Test
    public void onUpgradeAnadeUsosAUnaBaseDeVersion1() {
        Context context = RuntimeEnvironment.getApplication();
        // openOrCreateDatabase with a file path needs the databases directory to exist already.
        context.getDatabasePath("db_prendas").getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("db_prendas"), null);
        v1.execSQL("CREATE TABLE prendas (id INTEGER, nombre TEXT, lugar TEXT, imagen BLOB)");
        v1.execSQL("INSERT INTO prendas VALUES (1, 'Camisa', 'ARMARIO', NULL)");
        // Version 1 makes DBHelper run its upgrade rather than its create step when it opens the
        // file.
        v1.setVersion(1);
        v1.close();

        SQLiteDatabase db = new DBHelper(context, "db_prendas", null).getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT usos FROM prendas", null);
        cur.moveToFirst();
        // The existing row gets usos 0 after the upgrade.
        assertEquals(0, cur.getInt(0));
        // The helper leaves the database at version 2.
        assertEquals(2, db.getVersion());
        cur.close();
        db.close();
    }

    @Test
    public void redimensionarSoloEncogeLoQueEsMayor() {
        Bitmap grande = Utilidades.redimensionar(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 300, 300);
        // 400 by 200 becomes exactly 300 by 300, so the aspect ratio is not kept.
        assertEquals(300, grande.getWidth());
        assertEquals(300, grande.getHeight());
        Bitmap pequena = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // assertSame shows that a bitmap within the limit is returned as the same object.
        assertSame(pequena, Utilidades.redimensionar(pequena, 300, 300));
    }
}

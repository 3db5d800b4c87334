/*
 * Collects a name and a camera photo and stores them as a garment row. The camera thumbnail comes
 * back through onActivityResult, is passed through Utilidades.redimensionar with a 300 by 300
 * limit, and is kept in foto. The save button rejects an empty name or a missing photo with a
 * toast. Otherwise it compresses foto to PNG, opens the database, hands the bytes to the
 * overridable guardar, closes the database and finishes. Subclasses change what guardar writes and
 * what onCreate preloads into the shared fields.
 */
package com.velvelin.washapp;

import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_ID;
import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_IMAGEN;
import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_LUGAR;
import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_NOMBRE;
import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_USOS;
import static com.velvelin.washapp.utilidades.Utilidades.TABLA_PRENDAS;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velvelin.washapp.entidades.Lugar;
import com.velvelin.washapp.utilidades.DBHelper;
import com.velvelin.washapp.utilidades.Utilidades;

import java.io.ByteArrayOutputStream;

/**
 * Screen for a new garment: a name and a photo from the camera. EditarPrendaActivity shares its
 * layout and photo handling and changes only what is loaded and saved.
 */
public class NuevaPrendaActivity extends AppCompatActivity {
    /**
     * Request code that lets onActivityResult recognise the camera's reply.
     */
    private static final int FOTO = 1;

    protected EditText nombre;
    protected ImageView imagen;
    /**
     * Null until a photo is taken or a subclass preloads one; the save check depends on it.
     */
    protected Bitmap foto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prenda);
        nombre = findViewById(R.id.nombre);
        imagen = findViewById(R.id.imagen);

        findViewById(R.id.hacer_foto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no output URI, the camera app returns only a small thumbnail in the "data"
                // extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), FOTO);
            }
        });
        findViewById(R.id.guardar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, an empty name or no photo shows the toast, keeps the screen open
                // and writes nothing.
                if (nombre.getText().toString().isEmpty() || foto == null) {
                    Toast.makeText(NuevaPrendaActivity.this, R.string.faltanDatos, Toast.LENGTH_SHORT).show();
                    return;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect; the bytes are
                // what guardar stores in the imagen column.
                foto.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                SQLiteDatabase db = new DBHelper(NuevaPrendaActivity.this, "db_prendas", null).getWritableDatabase();
                guardar(db, nombre.getText().toString(), bytes.toByteArray());
                // Closed right after guardar returns, so guardar must do all its work on db
                // synchronously.
                db.close();
                finish();
            }
        });
    }

    /**
     * Stores a new garment in the wardrobe with usos 0. The table has no autoincrement, so the id
     * is the highest one plus one.
     */
    protected void guardar(SQLiteDatabase db, String nombre, byte[] bytes) {
        // The INSERT ... SELECT over an aggregate yields one row even on an empty table. There MAX
        // is NULL and IFNULL turns it into 0, giving id 1. With ids 1 and 7 stored, the new id is
        // 8.
        db.execSQL("INSERT INTO " + TABLA_PRENDAS + " (" + CAMPO_ID + ", " + CAMPO_NOMBRE + ", " + CAMPO_LUGAR + ", " + CAMPO_IMAGEN + ", " + CAMPO_USOS
                + ") SELECT IFNULL(MAX(" + CAMPO_ID + "), 0) + 1, ?, ?, ?, 0 FROM " + TABLA_PRENDAS, new Object[]{nombre, Lugar.ARMARIO.toString(), bytes});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture is ignored, so any earlier photo stays in foto.
        if (requestCode == FOTO && resultCode == RESULT_OK) {
            // The camera thumbnail arrives as a Bitmap in the "data" extra.
            foto = Utilidades.redimensionar((Bitmap) data.getExtras().get("data"), 300, 300);
            imagen.setImageBitmap(foto);
        }
    }
}

/*
 * Drives the app's screens under Robolectric against the real db_prendas database. Helpers insert
 * rows directly, read a row back as "nombre lugar usos", and list the names a RecyclerView shows
 * after idling the main looper. The tests cover the starting tab and defaults, creating,
 * validating and editing garments, moving a garment between wardrobe and laundry by tapping it,
 * sort settings kept across starts, and search filtering. Each test seeds its own rows and expects
 * no rows from other tests.
 */
package com.velvelin.washapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velvelin.washapp.ui.todas.TodasFragment;
import com.velvelin.washapp.utilidades.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Robolectric runner provides the Android classes, SQLite and the shadows used to catch
 * started activities, toasts and looper work.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private void insertar(int id, String nombre, String lugar, int usos) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A 20 by 20 PNG stands in for the photo, so list rows have image bytes to decode.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication(), "db_prendas", null).getWritableDatabase();
        // Positional VALUES must follow the table's column order: id, nombre, lugar, imagen, usos.
        db.execSQL("INSERT INTO prendas VALUES (?, ?, ?, ?, ?)", new Object[]{id, nombre, lugar, bytes.toByteArray(), usos});
        db.close();
    }

    private String fila(int id) {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication(), "db_prendas", null).getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT nombre, lugar, usos FROM prendas WHERE id = ?", new String[]{String.valueOf(id)});
        // Gives, for example, "Camisa LAVANDERIA 4", or null when no row has that id.
        String fila = cur.moveToFirst() ? cur.getString(0) + " " + cur.getString(1) + " " + cur.getInt(2) : null;
        cur.close();
        db.close();
        return fila;
    }

    /** The rows that the RecyclerView with this id shows, top to bottom. */
    private List<View> filas(Activity activity, int recycler) {
        // Idling runs pending fragment transactions and list layout before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(recycler);
        List<View> filas = new ArrayList<>();
        // Only laid-out children are counted, which covers the few rows these tests insert.
        for (int i = 0; i < rv.getChildCount(); i++) {
            filas.add(rv.getChildAt(i));
        }
        return filas;
    }

    private List<String> nombres(Activity activity, int recycler) {
        List<String> nombres = new ArrayList<>();
        for (View fila : filas(activity, recycler)) {
            nombres.add(((TextView) fila.findViewById(R.id.idNombre)).getText().toString());
        }
        return nombres;
    }

    private void pestana(Activity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(item);
        // Selecting the id fires the navigation listener as a tap would; idling then commits the
        // fragment replace.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills in NuevaPrendaActivity (or its subclass) as a user would, with a camera thumbnail. */
    private NuevaPrendaActivity rellenar(NuevaPrendaActivity activity, String nombre, boolean conFoto) {
        ((EditText) activity.findViewById(R.id.nombre)).setText(nombre);
        // Without a photo, foto keeps whatever it held: null on a new garment, the loaded photo
        // when editing.
        if (conFoto) {
            activity.findViewById(R.id.hacer_foto).performClick();
            // The shadow records the camera request instead of launching it, so the test can
            // answer it.
            Intent camara = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
            // A 400 by 200 thumbnail, larger than the 300 limit, so resizing takes place.
            Intent datos = new Intent().putExtra("data", Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
            shadowOf(activity).receiveResult(camara, Activity.RESULT_OK, datos);
        }
        // Whether the activity is finishing afterwards tells the test whether saving went through.
        activity.findViewById(R.id.guardar).performClick();
        return activity;
    }

    @Test
    public void arrancaEnTodasConLaBarraYTresPestanas() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getSupportActionBar().isShowing());
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(3, nav.getMenu().size());
        assertEquals(R.id.navigation_todas, nav.getSelectedItemId());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contenedor) instanceof TodasFragment);
        // The sort values the app uses when no preference has been saved.
        assertEquals("id", MainActivity.filtro);
        assertEquals("DESC", MainActivity.order);
        // With no rows, the empty-list message is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.todasVacia).getVisibility());
    }

    @Test
    public void todasMuestraCadaPrendaConSuFoto() {
        insertar(1, "Camisa", "ARMARIO", 0);
        insertar(2, "Abrigo", "LAVANDERIA", 1);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Default order is id DESC, so Abrigo (id 2) comes before Camisa (id 1).
        assertEquals(Arrays.asList("Abrigo", "Camisa"), nombres(activity, R.id.recycler_todas));
        assertNotNull(((ImageView) filas(activity, R.id.recycler_todas).get(0).findViewById(R.id.idImagen)).getDrawable());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.todasVacia).getVisibility());
    }

    @Test
    public void nuevaPrendaVaAlArmarioYTodasLaMuestraPrimero() {
        // The controller is kept so the main screen's lifecycle can be driven after the other
        // screens finish.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.nueva_prenda).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NuevaPrendaActivity.class.getName(), intent.getComponent().getClassName());

        // The same intent starts two separate screens; the second save gets id 2 from MAX + 1.
        assertTrue(rellenar(Robolectric.buildActivity(NuevaPrendaActivity.class, intent).setup().get(), "Camisa", true).isFinishing());
        assertTrue(rellenar(Robolectric.buildActivity(NuevaPrendaActivity.class, intent).setup().get(), "Pantalón", true).isFinishing());
        // A new garment starts in the wardrobe with zero uses.
        assertEquals("Pantalón ARMARIO 0", fila(2));

        // Going through pause, stop, restart and resume stands in for returning to the main
        // screen, after which the list shows the new rows, newest id first.
        main.pause().stop().restart().resume();
        assertEquals(Arrays.asList("Pantalón", "Camisa"), nombres(main.get(), R.id.recycler_todas));
        pestana(main.get(), R.id.navigation_armario);
        assertEquals(Arrays.asList("Pantalón", "Camisa"), nombres(main.get(), R.id.recycler_armario));
    }

    @Test
    public void sinNombreOSinFotoNoSeGuardaNada() {
        // An empty name with a photo is refused with the missing-data toast.
        NuevaPrendaActivity sinNombre = rellenar(Robolectric.setupActivity(NuevaPrendaActivity.class), "", true);
        assertFalse(sinNombre.isFinishing());
        assertEquals(sinNombre.getString(R.string.faltanDatos), ShadowToast.getTextOfLatestToast());
        // A name without a photo is refused too.
        assertFalse(rellenar(Robolectric.setupActivity(NuevaPrendaActivity.class), "Camisa", false).isFinishing());
        // Neither attempt wrote a row.
        assertEquals(null, fila(1));
    }

    @Test
    public void editarCambiaElNombreQueListaTodas() {
        insertar(7, "Camisa", "ARMARIO", 2);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tapping a row in the all-garments list opens the editor with that row's id.
        filas(main.get(), R.id.recycler_todas).get(0).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(7, intent.getIntExtra("id", 0));

        EditarPrendaActivity editar = Robolectric.buildActivity(EditarPrendaActivity.class, intent).setup().get();
        assertEquals("Camisa", ((EditText) editar.findViewById(R.id.nombre)).getText().toString());
        // No new photo is taken; the preloaded photo satisfies the check, and lugar and usos stay
        // as stored.
        assertTrue(rellenar(editar, "Camisa azul", false).isFinishing());
        assertEquals("Camisa azul ARMARIO 2", fila(7));

        main.pause().stop().restart().resume();
        assertEquals(Arrays.asList("Camisa azul"), nombres(main.get(), R.id.recycler_todas));
    }

    @Test
    public void tocarEnArmarioLaPasaALavanderiaConUnUsoMas() {
        // Starts with 3 uses, so the move to the laundry should leave 4.
        insertar(1, "Camisa", "ARMARIO", 3);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pestana(activity, R.id.navigation_armario);
        filas(activity, R.id.recycler_armario).get(0).performClick();

        assertEquals(activity.getString(R.string.cambioALavanderia, "Camisa"), ShadowToast.getTextOfLatestToast());
        // Tapping in the wardrobe both moves the garment and adds one use.
        assertEquals("Camisa LAVANDERIA 4", fila(1));
        assertTrue(nombres(activity, R.id.recycler_armario).isEmpty());
        // The empty message appears once the last wardrobe row leaves.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.armarioVacio).getVisibility());
        pestana(activity, R.id.navigation_lavanderia);
        assertEquals(Arrays.asList("Camisa"), nombres(activity, R.id.recycler_lavanderia));
    }

    @Test
    public void tocarEnLavanderiaLaDevuelveAlArmario() {
        insertar(1, "Camisa", "LAVANDERIA", 3);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pestana(activity, R.id.navigation_lavanderia);
        filas(activity, R.id.recycler_lavanderia).get(0).performClick();

        assertEquals(activity.getString(R.string.cambioAArmario, "Camisa"), ShadowToast.getTextOfLatestToast());
        // Returning to the wardrobe leaves usos unchanged at 3.
        assertEquals("Camisa ARMARIO 3", fila(1));
        assertTrue(nombres(activity, R.id.recycler_lavanderia).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lavanderiaVacia).getVisibility());
    }

    @Test
    public void ordenarPorNombreAscendenteSeGuardaParaElProximoArranque() {
        insertar(1, "Abrigo", "ARMARIO", 0);
        insertar(2, "Zapato", "ARMARIO", 0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Default id DESC puts Zapato (id 2) first.
        assertEquals(Arrays.asList("Zapato", "Abrigo"), nombres(activity, R.id.recycler_todas));

        // Column and direction are separate menu items, so two clicks are needed for name
        // ascending.
        shadowOf(activity).clickMenuItem(R.id.ordenar_nombre);
        shadowOf(activity).clickMenuItem(R.id.ascendente);
        assertEquals(Arrays.asList("Abrigo", "Zapato"), nombres(activity, R.id.recycler_todas));

        // A fresh activity reloads the saved preference, and its list uses it.
        MainActivity otra = Robolectric.setupActivity(MainActivity.class);
        assertEquals("nombre", MainActivity.filtro);
        assertEquals(Arrays.asList("Abrigo", "Zapato"), nombres(otra, R.id.recycler_todas));
    }

    @Test
    public void buscarDejaLasQueContienenElTexto() {
        insertar(1, "Abrigo", "ARMARIO", 0);
        insertar(2, "Camisa", "ARMARIO", 0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((TextView) activity.findViewById(androidx.appcompat.R.id.search_src_text)).setText("bri");
        assertEquals(Arrays.asList("Abrigo"), nombres(activity, R.id.recycler_todas));
    }
}

/*
 * Hosts one of three list fragments in a single container, chosen by the bottom navigation, and a
 * menu with a search box and sort options. The sort column and direction live in the static fields
 * filtro and order. They are loaded from preferences at start, changed by menu items, saved back,
 * and passed with the search text to whichever fragment is shown. Typing in the search box and
 * choosing a sort option both go through buscar, which asks the visible fragment to reload.
 */
package com.velvelin.washapp;

import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_ID;
import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_NOMBRE;
import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_USOS;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.velvelin.washapp.ui.armario.ArmarioFragment;
import com.velvelin.washapp.ui.lavanderia.LavanderiaFragment;
import com.velvelin.washapp.ui.todas.TodasFragment;
import com.velvelin.washapp.utilidades.ConsultaPreferencias;

public class MainActivity extends AppCompatActivity {
    /**
     * The column and the direction (ASC or DESC) that every list is sorted by.
     */
    public static String filtro;
    /**
     * Static, so every fragment call and any later MainActivity instance reads the last chosen
     * value; the tests expect "id" and "DESC" on a fresh start.
     */
    public static String order;

    /**
     * Set only in onCreateOptionsMenu; onOptionsItemSelected reads its query text.
     */
    private SearchView buscador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before any fragment is added, so the first list already uses the saved sort.
        ConsultaPreferencias.cargarPreferencias(this);
        setContentView(R.layout.activity_main);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment fragment;
                if (item.getItemId() == R.id.navigation_armario) {
                    fragment = new ArmarioFragment();
                } else if (item.getItemId() == R.id.navigation_lavanderia) {
                    fragment = new LavanderiaFragment();
                } else {
                    fragment = new TodasFragment();
                }
                // replace keeps a single fragment in the container, which is what buscar finds by
                // id.
                getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, fragment).commit();
                // Returning true marks the tapped item as selected in the bar.
                return true;
            }
        });
        // On recreation the fragment manager restores the existing fragment, and adding another
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contenedor, new TodasFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        buscador = (SearchView) menu.findItem(R.id.buscar).getActionView();
        buscador.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String texto) {
                // Filtering already happens on every change, so submit is left to the SearchView's
                // default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String texto) {
                // Filters live on each keystroke, including when the text becomes empty.
                buscar(texto);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each sort item changes only one of the two fields: choosing nombre keeps the current
        // direction, and ascendente keeps the current column.
        int id = item.getItemId();
        if (id == R.id.ordenar_id) {
            filtro = CAMPO_ID;
        } else if (id == R.id.ordenar_nombre) {
            filtro = CAMPO_NOMBRE;
        } else if (id == R.id.ordenar_usos) {
            filtro = CAMPO_USOS;
        } else if (id == R.id.ascendente) {
            order = "ASC";
        } else if (id == R.id.descendente) {
            order = "DESC";
        } else {
            // Other items skip saving and reloading.
            return super.onOptionsItemSelected(item);
        }
        // Both values are saved each time, whichever one changed.
        ConsultaPreferencias.guardarPreferencias(this, filtro, order);
        // Re-runs the current search text so the new order applies without losing the filter.
        buscar(buscador.getQuery().toString());
        return true;
    }

    /**
     * Reloads the list on screen with the garments whose name contains the text, in the current
     * order.
     */
    private void buscar(String texto) {
        // If the container holds none of the three list fragments, nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contenedor);
        if (fragment instanceof TodasFragment) {
            ((TodasFragment) fragment).buscar(texto, filtro, order);
        } else if (fragment instanceof ArmarioFragment) {
            ((ArmarioFragment) fragment).buscar(texto, filtro, order);
        } else if (fragment instanceof LavanderiaFragment) {
            ((LavanderiaFragment) fragment).buscar(texto, filtro, order);
        }
    }
}

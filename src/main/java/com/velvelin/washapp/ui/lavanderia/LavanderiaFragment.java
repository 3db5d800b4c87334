/*
 * Lists the garments whose lugar column holds LAVANDERIA, using the same query-and-rebuild cycle
 * as the wardrobe screen. Each call to buscar reads the prendas table, filters names with a LIKE
 * pattern, sorts by the column and direction held in MainActivity, and installs a new AdapterDatos
 * over the fresh list. The empty-list message is toggled to match the result.
 */
package com.velvelin.washapp.ui.lavanderia;

import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_LUGAR;
import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_NOMBRE;
import static com.velvelin.washapp.utilidades.Utilidades.TABLA_PRENDAS;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvelin.washapp.MainActivity;
import com.velvelin.washapp.R;
import com.velvelin.washapp.entidades.Lugar;
import com.velvelin.washapp.entidades.Prenda;
import com.velvelin.washapp.utilidades.AdapterDatos;
import com.velvelin.washapp.utilidades.DBHelper;

import java.util.ArrayList;

public class LavanderiaFragment extends Fragment{

    private LavanderiaViewModel lavanderiaViewModel;

    private RecyclerView recyclerView;
    private ArrayList<Prenda> lista;
    private TextView vacia;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        lavanderiaViewModel = new ViewModelProvider(this).get(LavanderiaViewModel.class);

        return inflater.inflate(R.layout.fragment_lavanderia, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so changes made elsewhere while the fragment was hidden show up
        // here.
        vacia = getView().findViewById(R.id.lavanderiaVacia);

        lista = new ArrayList<>();
        recyclerView = getView().findViewById(R.id.recycler_lavanderia);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        buscar("",MainActivity.filtro,MainActivity.order);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // AdapterDatos calls this directly after sending a garment back to the wardrobe, which
        // rebuilds the list without that row.
        vacia = getView().findViewById(R.id.lavanderiaVacia);

        lista = new ArrayList<>();
        recyclerView = getView().findViewById(R.id.recycler_lavanderia);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        buscar("",MainActivity.filtro,MainActivity.order);
    }

    /**
     * The search text is wrapped as %text%, so cam matches any name containing cam. It is bound as
     * a query argument.
     */
    public void buscar(String buscar, String filtro, String orden){
        SQLiteDatabase db;
        lista = new ArrayList<>();

        DBHelper dbh = new DBHelper(getContext(),"db_prendas",null);
        db = dbh.getReadableDatabase();

        // orden must be a valid SQL direction and filtro an existing column, because both are
        // pasted into the ORDER BY clause.
        String query = "SELECT * FROM " + TABLA_PRENDAS + " WHERE " + CAMPO_LUGAR + " = \"" + Lugar.LAVANDERIA + "\" AND " + CAMPO_NOMBRE + " LIKE ? ORDER BY " + filtro + " " + orden;
        Cursor cur = db.rawQuery(query,new String[]{"%" + buscar + "%"});
        while(cur.moveToNext()){
            // Reads usos from column 4 and the image bytes from column 3, in the column order of
            // CREAR_TABLA_PRENDA.
            Prenda prenda = new Prenda(cur.getInt(0),cur.getString(1),Lugar.LAVANDERIA,cur.getBlob(3),cur.getInt(4));
            lista.add(prenda);
        }
        cur.close();
        db.close();

        if(!lista.isEmpty()){
            // INVISIBLE hides the message but keeps its space in the layout.
            vacia.setVisibility(View.INVISIBLE);
        }else{
            vacia.setVisibility(View.VISIBLE);
        }

        // A new adapter replaces the old one on every call, so row positions always index into
        // this call's list.
        recyclerView.setAdapter(new AdapterDatos(lista));
    }
}

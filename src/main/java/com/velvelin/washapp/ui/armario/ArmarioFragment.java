/*
 * Lists the garments whose lugar column holds ARMARIO in a vertical RecyclerView, and shows a
 * message view only when the list is empty. Every refresh opens the prendas database, runs a
 * name-filtered and ordered query, builds a new list and replaces the adapter. The sort column and
 * direction are read from MainActivity's static filtro and order fields at each refresh.
 */
package com.velvelin.washapp.ui.armario;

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

public class ArmarioFragment extends Fragment{
    private ArmarioViewModel armarioViewModel;

    private RecyclerView recyclerView;
    private ArrayList<Prenda> lista;
    private TextView vacia;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        armarioViewModel = new ViewModelProvider(this).get(ArmarioViewModel.class);

        return inflater.inflate(R.layout.fragment_armario, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeats the onViewCreated setup, so the list is read again each time the fragment
        // becomes visible, such as after returning from another activity.
        vacia = getView().findViewById(R.id.armarioVacio);

        lista = new ArrayList<>();
        recyclerView = getView().findViewById(R.id.recycler_armario);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        buscar("",MainActivity.filtro,MainActivity.order);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Also acts as the refresh call: AdapterDatos invokes it after moving a garment to the
        // laundry, so the moved row leaves this list.
        vacia = getView().findViewById(R.id.armarioVacio);

        lista = new ArrayList<>();
        recyclerView = getView().findViewById(R.id.recycler_armario);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        buscar("",MainActivity.filtro,MainActivity.order);
    }

    /**
     * Needs vacia and recyclerView already bound. An empty search term gives the pattern %%, which
     * matches every non-null name.
     */
    public void buscar(String buscar, String filtro, String orden){
        SQLiteDatabase db;
        lista = new ArrayList<>();

        DBHelper dbh = new DBHelper(getContext(),"db_prendas",null);
        db = dbh.getReadableDatabase();

        // The place is compared with the enum constant's name. filtro and orden go in as a column
        // name and a direction, so id and DESC give ORDER BY id DESC.
        String query = "SELECT * FROM " + TABLA_PRENDAS + " WHERE " + CAMPO_LUGAR + " = \"" + Lugar.ARMARIO + "\" AND " + CAMPO_NOMBRE + " LIKE ? ORDER BY " + filtro + " " +orden;
        Cursor cur = db.rawQuery(query,new String[]{"%" + buscar + "%"});
        while(cur.moveToNext()){
            // Columns are read by position in table order: 0 is id, 1 nombre, 3 imagen and 4 usos.
            // The place is fixed by the WHERE clause.
            Prenda prenda = new Prenda(cur.getInt(0),cur.getString(1),Lugar.ARMARIO,cur.getBlob(3),cur.getInt(4));
            lista.add(prenda);
        }
        cur.close();
        db.close();

        if(!lista.isEmpty()){
            vacia.setVisibility(View.INVISIBLE);
        }else{
            vacia.setVisibility(View.VISIBLE);
        }

        recyclerView.setAdapter(new AdapterDatos(lista));
    }
}

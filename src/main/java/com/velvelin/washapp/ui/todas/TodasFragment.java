/*
 * Lists every garment, whatever its place, sorted by MainActivity's filtro and order, and offers a
 * floating button that opens NuevaPrendaActivity. Because onStart repeats the query, a garment
 * added in that activity appears on return. Tapping a row here opens the editor rather than moving
 * the garment, as AdapterDatos decides from the RecyclerView id.
 */
package com.velvelin.washapp.ui.todas;

import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_NOMBRE;
import static com.velvelin.washapp.utilidades.Utilidades.TABLA_PRENDAS;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velvelin.washapp.MainActivity;
import com.velvelin.washapp.NuevaPrendaActivity;
import com.velvelin.washapp.R;
import com.velvelin.washapp.entidades.Lugar;
import com.velvelin.washapp.entidades.Prenda;
import com.velvelin.washapp.utilidades.AdapterDatos;
import com.velvelin.washapp.utilidades.DBHelper;

import java.util.ArrayList;

public class TodasFragment extends Fragment {
    private TodasViewModel todasViewModel;

    private RecyclerView recyclerView;
    private ArrayList<Prenda> lista;
    private TextView vacia;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        todasViewModel = new ViewModelProvider(this).get(TodasViewModel.class);

        View root = inflater.inflate(R.layout.fragment_todas, container, false);

        // The button listener is attached once the layout is inflated. Each tap starts a new
        // instance of the creation screen.
        FloatingActionButton fabNuevaPrenda = root.findViewById(R.id.nueva_prenda);
        fabNuevaPrenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    startActivity(new Intent(getContext(), NuevaPrendaActivity.class));
                }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is the only refresh point here, because this screen has no onViewCreated override.
        vacia = getView().findViewById(R.id.todasVacia);

        lista = new ArrayList<>();
        recyclerView = getView().findViewById(R.id.recycler_todas);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        buscar("",MainActivity.filtro,MainActivity.order);
    }

    public void buscar(String buscar, String filtro, String orden){
        SQLiteDatabase db;
        lista = new ArrayList<>();

        DBHelper dbh = new DBHelper(getContext(),"db_prendas",null);
        db = dbh.getReadableDatabase();
        // There is no place condition, so rows from both places come back. An empty search term
        // matches every non-null name.
        String query = "SELECT * FROM " + TABLA_PRENDAS + " WHERE " + CAMPO_NOMBRE + " LIKE ? ORDER BY " + filtro + " " + orden;
        Cursor cur = db.rawQuery(query,new String[]{"%" + buscar + "%"});
        while(cur.moveToNext()){
            // The place is rebuilt from the stored text with Lugar.valueOf, so it must equal
            // ARMARIO or LAVANDERIA exactly. Any other value throws IllegalArgumentException.
            Prenda prenda = new Prenda(cur.getInt(0),cur.getString(1),Lugar.valueOf(cur.getString(2)),cur.getBlob(3),cur.getInt(4));
            lista.add(prenda);
        }
        cur.close();
        db.close();

        // The empty message is visible only when no name matched.
        if(!lista.isEmpty()){
            vacia.setVisibility(View.INVISIBLE);
        }else{
            vacia.setVisibility(View.VISIBLE);
        }

        recyclerView.setAdapter(new AdapterDatos(lista));
    }
}

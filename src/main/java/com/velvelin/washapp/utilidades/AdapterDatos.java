/*
 * Binds garment rows, a name and a decoded image, into any of the three list screens, and handles
 * row taps with one shared listener. The listener works out which screen it is on by looking for a
 * known RecyclerView id two levels above the tapped row. In the wardrobe a tap moves the garment
 * to the laundry and counts a use. In the laundry it moves it back. In the full list it opens the
 * editor. After a move, the owning fragment is told to run its query again.
 */
package com.velvelin.washapp.utilidades;

import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_LUGAR;
import static com.velvelin.washapp.utilidades.Utilidades.CAMPO_USOS;
import static com.velvelin.washapp.utilidades.Utilidades.TABLA_PRENDAS;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvelin.washapp.EditarPrendaActivity;
import com.velvelin.washapp.R;
import com.velvelin.washapp.entidades.Lugar;
import com.velvelin.washapp.entidades.Prenda;
import com.velvelin.washapp.ui.armario.ArmarioFragment;
import com.velvelin.washapp.ui.lavanderia.LavanderiaFragment;

import java.util.ArrayList;

public class AdapterDatos extends RecyclerView.Adapter<AdapterDatos.ViewHoderDatos>{
    ArrayList<Prenda> lista;

    public AdapterDatos(ArrayList<Prenda> lista) {
        this.lista = lista;
    }

    /**
     * One listener instance serves every row. The row is identified at click time from the view's
     * layout position.
     */
    private final View.OnClickListener clk = new ClickPrendaListener();

    @NonNull
    @Override
    public ViewHoderDatos onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, null, false);
        view.setOnClickListener(clk);
        return new ViewHoderDatos(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoderDatos viewHoderDatos, int i) {
        viewHoderDatos.nombre.setText(lista.get(i).getNombre());
        // The stored BLOB is decoded again on every bind, then stretched to exactly the
        // ImageView's maximum width and height. The aspect ratio is not kept, and false selects
        // unfiltered scaling.
        Bitmap bmp = BitmapFactory.decodeByteArray(lista.get(i).getImagen(),0,lista.get(i).getImagen().length);
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp,viewHoderDatos.imagen.getMaxWidth(),viewHoderDatos.imagen.getMaxHeight(),false);
        viewHoderDatos.imagen.setImageBitmap(bitmap);
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    /**
     * Caches the two child views of the item layout so binding avoids repeated lookups.
     */
    public class ViewHoderDatos extends RecyclerView.ViewHolder{
        TextView nombre;
        ImageView imagen;

        public ViewHoderDatos(@NonNull View itemView) {
            super(itemView);

            nombre = itemView.findViewById(R.id.idNombre);
            imagen = itemView.findViewById(R.id.idImagen);
        }
    }
    private class ClickPrendaListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The row's parent is the RecyclerView, and that view's parent is the layout searched
            // below for one of the three recycler ids.
            View padre = (View) v.getParent().getParent();
            DBHelper dbh = new DBHelper(padre.getContext(),"db_prendas",null);
            RecyclerView recyclerArmario = padre.findViewById(R.id.recycler_armario);
            if(recyclerArmario!=null){
                // The layout position indexes lista, which is the list the fragment built in its
                // last buscar call.
                int pos = recyclerArmario.getChildLayoutPosition(v);
                Prenda prenda = lista.get(pos);
                prenda.setLugar(Lugar.LAVANDERIA);
                SQLiteDatabase db = dbh.getWritableDatabase();
                // Use is counted from the in-memory value, so a garment with usos 3 is written
                // back with usos 4. The row is matched by its id column.
                db.execSQL("UPDATE " + TABLA_PRENDAS + " SET " + CAMPO_LUGAR + " = \"" + prenda.getLugar().toString() + "\", " + CAMPO_USOS + " = " + (prenda.getUsos()+1) + " WHERE id = " + prenda.getId());
                db.close();
                Toast.makeText(recyclerArmario.getContext(),recyclerArmario.getContext().getString(R.string.cambioALavanderia,prenda.getNombre()),Toast.LENGTH_SHORT).show();
                // Finds the fragment that owns this view. Calling its onViewCreated re-runs the
                // query, and the moved garment drops out of the list.
                ArmarioFragment frag = FragmentManager.findFragment(padre);
                frag.onViewCreated(padre,null);
            }else {
                RecyclerView recyclerLavanderia = padre.findViewById(R.id.recycler_lavanderia);
                if(recyclerLavanderia!=null){
                    int pos = recyclerLavanderia.getChildLayoutPosition(v);
                    Prenda prenda = lista.get(pos);
                    prenda.setLugar(Lugar.ARMARIO);
                    SQLiteDatabase db = dbh.getWritableDatabase();
                    // Going back to the wardrobe changes only the place and leaves usos as it is.
                    db.execSQL("UPDATE "+TABLA_PRENDAS+" SET " + CAMPO_LUGAR + " = \"" + prenda.getLugar().toString() + "\" WHERE id = " + prenda.getId());
                    db.close();
                    Toast.makeText(recyclerLavanderia.getContext(),recyclerLavanderia.getContext().getString(R.string.cambioAArmario,prenda.getNombre()),Toast.LENGTH_SHORT).show();
                    LavanderiaFragment frag = FragmentManager.findFragment(padre);
                    frag.onViewCreated(padre,null);
                }else{
                    RecyclerView recyclerTodas = padre.findViewById(R.id.recycler_todas);
                    if(recyclerTodas!=null){
                        int pos = recyclerTodas.getChildLayoutPosition(v);
                        Prenda prenda = lista.get(pos);
                        Intent intent = new Intent(padre.getContext(), EditarPrendaActivity.class);
                        // The editor gets the garment's id as an int extra under the key id.
                        intent.putExtra("id",prenda.getId());
                        padre.getContext().startActivity(intent);
                    }
                }
            }
        }
    }
}
